/*
 * Process-wide analytics facade: getInstance lazily builds one SubjectStore, so every screen
 * shares one navigation history and one FirebaseAnalytics handle. Drawer and tab clicks set a user
 * property from a single string. The other helpers build a fresh Bundle from their non-null
 * arguments and log it as an event. Several of them also attach the comma-joined active screen
 * names under "tag", so the event carries the navigation path that led to it.
 */
package letest.ncertbooks.analytics;

import android.content.Context;
import android.os.Bundle;

public class SubjectStore extends FirebaseTracker {
    /**
     * Event Name For Engagement Home
     */
    private static final String HOME_PAGE_DRAWER_CLICK="home_page_drawer_click";
    private static final String HOME_PAGE_TABS_CLICK="home_page_tabs_click";
    private static final String HOME_PAGE_UPDATE_ARTICLE_CLICK="update_page_article_click";
    private static final String CLASS_LANG_TAB="class_lang_tab";
    private static final String SUBJECTS_CLASS_CLICKED="class_clicked";
    private static final String SUBJECT_CLICKED="subject_clicked";
    private static final String SUBJECT_SEARCH_CLICK ="subject_search_click";
    private static final String CHAPTER_CLICKED="chapter_clicked";
    private static final String CHAPTER_BUTTON_CLICK="chapter_button_click";

    /**
     * volatile works with the double-checked lock in getInstance, so another thread never sees a
     * partly built instance.
     */
    private static volatile SubjectStore instance = null;
    static  Bundle sharedBundle = new Bundle();
    private SubjectStore(Context context) {
        super(context);
    }
    /**
     * Only the context passed on the first call is used; later callers get the same instance
     * whatever context they pass.
     */
    public static SubjectStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SubjectStore.class) {
                if (instance == null) {
                    instance = new SubjectStore(context);
                }
            }
        }
        return instance;
    }
    /**
     * Stored as the drawer-click user property, so only the most recent section name is kept.
     */
    public void logDrawerClick(String sectionName){
        logEvent(HOME_PAGE_DRAWER_CLICK,sectionName);
    }
    public void logTabsClick(String title){
        logEvent(HOME_PAGE_TABS_CLICK,title);
    }
    /**
     * Null arguments are left out of the bundle. If both are null, an empty bundle is still
     * logged, because logEventWithBundle rejects only a null bundle.
     */
    public void logArticleClick(String articleId, String title){
        Bundle bundle = new Bundle();
        if(articleId!=null) {
            bundle.putString("article_id", articleId);
        }
        if(title!=null) {
            bundle.putString("article_title", title);
        }

        logEventWithBundle(HOME_PAGE_UPDATE_ARTICLE_CLICK,bundle);
    }
    public void logClassLangTab(String classLangName, String pageTitle){
        Bundle bundle = new Bundle();
        if(classLangName!=null) {
            bundle.putString("category_name", classLangName);
        }
        if(pageTitle!=null) {
            bundle.putString("tabs_title", pageTitle);
        }
        // getActiveScreenNames never returns null, so tag is always present; with no active
        // screens it is an empty string.
        if(getActiveScreenNames()!=null) {
            bundle.putString("tag", getActiveScreenNames());
        }
        logEventWithBundle(CLASS_LANG_TAB,bundle);
    }
    /**
     * categoryId is stored under class_id and mappedIds under class_name; each null argument is
     * simply omitted.
     */
    public void logClassClicked(String categoryName, String tabsTitle, String categoryId, String mappedIds){
        Bundle bundle = new Bundle();
        if(categoryName!=null) {
            bundle.putString("category_name", categoryName);
        }
        if(tabsTitle!=null) {
            bundle.putString("tabs_title", tabsTitle);
        }
        if(categoryId!=null) {
            bundle.putString("class_id", categoryId);
        }
        if(mappedIds!=null) {
            bundle.putString("class_name", mappedIds);
        }
        if(getActiveScreenNames()!=null) {
            bundle.putString("tag", getActiveScreenNames());
        }
        logEventWithBundle(SUBJECTS_CLASS_CLICKED,bundle);
    }

    public void logSubjectClicked(String subjectId, String subjectName){
        Bundle bundle = new Bundle();
        if(subjectId!=null) {
            bundle.putString("subject_id", subjectId);
        }
        if(subjectName!=null) {
            bundle.putString("subject_name", subjectName);
        }
        if(getActiveScreenNames()!=null) {
            bundle.putString("tag", getActiveScreenNames());
        }
        logEventWithBundle(SUBJECT_CLICKED,bundle);
    }
    /**
     * Unlike logSubjectClicked, no active-screen tag is attached, so this event carries at most
     * one parameter.
     */
    public void logSubjectSearchClick(String subjectName){
        Bundle bundle = new Bundle();
        if(subjectName!=null) {
            bundle.putString("subject_id", subjectName);
        }
        logEventWithBundle(SUBJECT_SEARCH_CLICK,bundle);
    }
    public void logChapterClicked(String chapterId, String chapterName){
        Bundle bundle = new Bundle();
        if(chapterId!=null) {
            bundle.putString("chapter_id", chapterId);
        }
        if(chapterName!=null){
            bundle.putString("chapter_name", chapterName);
        }
        if(getActiveScreenNames()!=null) {
            bundle.putString("tag", getActiveScreenNames());
        }
        logEventWithBundle(CHAPTER_CLICKED,bundle);
    }
    /**
     * Like the search event, this carries no tag; a null type sends the event with an empty
     * bundle.
     */
    public void logChapterButtonClick(String type){
        Bundle bundle = new Bundle();
        if(type!=null) {
            bundle.putString("type", type);
        }
        logEventWithBundle(CHAPTER_BUTTON_CLICK,bundle);
    }

}
