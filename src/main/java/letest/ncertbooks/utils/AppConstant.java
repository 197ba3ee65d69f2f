package letest.ncertbooks.utils;

/**
 * Keys of the extras and arguments the class, subject and book screens hand on, the tab titles
 * and the package lists the app checks its own package against.
 */
public interface AppConstant {
    /**
     * The sending and receiving screens must use the same key. Changing a value breaks every
     * screen that reads the old one.
     */
    String LANG = "langids";
    String TAB_SELECTED = "tab_selected";
    /**
     * Matches the "cat_id" literal read by the news screens and the article history.
     */
    String CAT_ID = "cat_id";
    String HOST_TYPE = "host_type";
    String TAG_DOWNLOAD = "tag_download";
    String TITLE = "title";
    String IS_CONTENT_ARTICLE = "IS_CONTENT_ARTICLE";
    String IS_RANKING_ENABLE = "is_ranking_enable";
    String IS_MCQ_SUB_CAT = "is_mcq_sub_cat";
    String IS_SUB_CATEGORY = "is_sub_category";
    String classId = "classid";
    String SUBJECTID = "subjectId";
    String SUBJECTNAME = "subjectName";

    /**
     * These values are the titles shown on tabs and lists.
     */
    String ENGLUSH = "English";
    String HINDI = "Hindi";
    String URDU = "Urdu";
    String GUJARATI = "Gujarati";
    String YEAR_2019_2015 = "2019-2015";
    String YEAR_2015_2007 = "2015-2007";
    String YEAR_PAPER = "Year Paper";
    String CHAPTER_WISE = "Chapter Wise";

    /**
     * Host key of the app's main content server.
     */
    String HOST_MAIN = "translater_host";

    /**
     * Packages whose view counts are shown and whose statistics are sent.
     */
    String[] statsEnabledPackages = {"cbse.mcq.test"};

    /**
     * Packages whose config comes from the self-study config host; this app is not one of them.
     */
    String[] PACKAGE_SELF_STUDY_CONFIG = {};
}
