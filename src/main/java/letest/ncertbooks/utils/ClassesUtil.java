/*
 * Maps numeric category and language ids to the tab fragments, flags, host values and next screen
 * used when browsing classes. getFragments builds the ordered list of tab fragments for one id,
 * with each fragment's arguments Bundle carrying the id it should load and its tab label.
 * isContentArticle, isMcqSubject, isMcqSubCat, isSubCategory and getHost each adjust or derive a
 * flag or value from the same id sets. openActivity then uses the resulting flags to pick one of
 * four activities and pass it the category's id, title and the shared ClassesActivity.tagDownload
 * trail.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.HomeDashboard;
import letest.ncertbooks.MCQSubjectActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.fragments.ClassesListFragment;
import letest.ncertbooks.fragments.SubCategoryFragment;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.SubCategory;

public class ClassesUtil {

    /**
     * The returned list's order is the tab order, since fragments are appended as each matching
     * block runs. A subCategoryType of 15 returns a single SubCategoryFragment keyed by CAT_ID,
     * and the langid branches are skipped. Otherwise an id matching no special block, such as 100,
     * yields one ClassFragment with the ENGLUSH tab. An id of 387 yields English (387), then Hindi
     * (388), then Urdu (389). The Urdu block sits further down, but no block in between matches
     * 387, so it still comes third.
     */
    public static List<Fragment> getFragments(int subCategoryType, int langid
    ) {
        List<Fragment> frags = new ArrayList<>();

        if (subCategoryType == 15) {
            Bundle bundle2 = new Bundle();
            Fragment fragment2 = new SubCategoryFragment();
            bundle2.putInt(AppConstant.CAT_ID, langid);
            bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.ENGLUSH);
            bundle2.putBoolean(AppConstant.IS_SUB_CATEGORY, true);
            fragment2.setArguments(bundle2);
            frags.add(fragment2);
        } else {
            // These six ids skip the default ENGLUSH tab because each builds its own full tab set
            // below. 20279 adds its GUJARATI tab first and then an ENGLUSH tab loading 20276, so
            // it still gets an English tab, but second.
            if (
                    (langid != 6296) && (langid != 4682) && (langid != 4925) && (langid != 20279) && (langid != 24776) && (langid != 4707)
            ) {
                Bundle bundle = new Bundle();
                Fragment fragment = new ClassesActivity.ClassFragment();
                bundle.putInt(AppConstant.LANG, langid);
                bundle.putString(AppConstant.TAB_SELECTED, AppConstant.ENGLUSH);
                fragment.setArguments(bundle);
                frags.add(fragment);
            }

            if (langid == 387) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 388);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }

            if (langid == 20279) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, langid);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.GUJARATI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = new ClassesActivity.ClassFragment();
                bundle3.putInt(AppConstant.LANG, 20276);
                bundle3.putString(AppConstant.TAB_SELECTED, AppConstant.ENGLUSH);
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }

            // Here and in the 18091 block, the selected id is not loaded itself after the ENGLUSH
            // tab. The HINDI and URDU tabs load two other ids.
            if (langid == 8393) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 8406);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = new ClassesActivity.ClassFragment();
                bundle3.putInt(AppConstant.LANG, 8419);
                bundle3.putString(AppConstant.TAB_SELECTED, AppConstant.URDU);
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }
            if (langid == 18091) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 18196);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = new ClassesActivity.ClassFragment();
                bundle3.putInt(AppConstant.LANG, 18375);
                bundle3.putString(AppConstant.TAB_SELECTED, AppConstant.URDU);
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }

            if (langid == 505) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 5657);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }

            if (langid == 1002) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 2774);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }

            if (langid == 2689) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 5954);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }

            if (langid == 2651) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 2688);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.HINDI);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }

            if (langid == 387) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 389);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.URDU);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
            }


            // The second tab loads the selected id itself, while the first tab loads a different
            // id. 6296 gives YEAR_2019_2015 on 6002, then YEAR_2015_2007 on 6296.
            if (langid == 6296) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 6002);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.YEAR_2019_2015);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = new ClassesActivity.ClassFragment();
                bundle3.putInt(AppConstant.LANG, 6296);
                bundle3.putString(AppConstant.TAB_SELECTED, AppConstant.YEAR_2015_2007);
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }


            // Same two-tab pattern with plain "NEW" and "OLD" labels: NEW loads 14358 and OLD
            // loads 4925 itself.
            if (langid == 4925) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesActivity.ClassFragment();
                bundle2.putInt(AppConstant.LANG, 14358);
                bundle2.putString(AppConstant.TAB_SELECTED, "NEW");
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = new ClassesActivity.ClassFragment();
                bundle3.putInt(AppConstant.LANG, 4925);
                bundle3.putString(AppConstant.TAB_SELECTED, "OLD");
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }


            // These ids get a ClassesListFragment year-paper tab marked HOST_MAIN, followed by a
            // chapter-wise tab. The chapter-wise fragment comes from
            // HomeDashboard.setupNetworkMonitor() and receives the current
            // ClassesActivity.tagDownload in its arguments.
            if (langid == 4682 || langid == 4707) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesListFragment();
                bundle2.putInt(AppConstant.LANG, langid);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.YEAR_PAPER);
                bundle2.putString(AppConstant.HOST_TYPE, AppConstant.HOST_MAIN);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);
                Bundle bundle3 = new Bundle();
                Fragment fragment3 = HomeDashboard.setupNetworkMonitor();
                bundle3.putInt(AppConstant.LANG, langid);
                bundle3.putString(AppConstant.TAB_SELECTED, AppConstant.CHAPTER_WISE);
                bundle3.putString(AppConstant.TAG_DOWNLOAD, ClassesActivity.tagDownload);
                fragment3.setArguments(bundle3);
                frags.add(fragment3);
            }
            // Unlike 4682 and 4707, this id gets only the year-paper tab, so its list holds
            // exactly one fragment.
            if (langid == 24776) {
                Bundle bundle2 = new Bundle();
                Fragment fragment2 = new ClassesListFragment();
                bundle2.putInt(AppConstant.LANG, langid);
                bundle2.putString(AppConstant.TAB_SELECTED, AppConstant.YEAR_PAPER);
                bundle2.putString(AppConstant.HOST_TYPE, AppConstant.HOST_MAIN);
                fragment2.setArguments(bundle2);
                frags.add(fragment2);

            }
        }

        return frags;
    }

    /**
     * Passes the caller's flag through only for the year-paper tab of ids 4682 and 4707, the same
     * pairing getFragments uses for its ClassesListFragment tab. For any other id or tab it
     * returns false. tabTitle must be non-null, because equals is called on it.
     */
    public static boolean isContentArticle(int subCategoryId, boolean toContentArticle, String tabTitle) {

        if ((subCategoryId == 4682 || subCategoryId == 4707) && tabTitle.equals(AppConstant.YEAR_PAPER)) {
            return toContentArticle;
        }
        return false;
    }

    /**
     * Returns the caller's flag unchanged unless langId is one of the four ids that isMcqSubCat
     * forces true, in which case it returns false. For 6296, isMcqSubject(6296, true) is false
     * while isMcqSubCat(6296, false) is true.
     */
    public static boolean isMcqSubject(int langId, boolean isMcqSubject) {
        if ((langId != 6296) && (langId != 4682) && (langId != 4925) && (langId != 4707)) {


        } else {
            isMcqSubject = false;
        }

        return isMcqSubject;
    }

    /**
     * 15 is the same value getFragments treats as the sub-category type.
     */
    public static boolean isSubCategory(int subCategoryId) {
        if (subCategoryId == 15) {
            return true;
        }
        return false;
    }

    /**
     * Can only turn the flag on. An input of true stays true for every id, and an input of false
     * becomes true only for 6296, 4682, 4925 or 4707.
     */
    public static boolean isMcqSubCat(int langId, boolean isMcqSubCategory) {
        if ((langId == 6296) || (langId == 4682) || (langId == 4925) || (langId == 4707)) {
            isMcqSubCategory = true;
        }
        return isMcqSubCategory;
    }

    public static void openActivity(Activity activity, SubCategory subCategory) {
    }

    /**
     * Branches are checked in order, so langIds 11946, 25602 and 25697 open NewSubjectsActivity
     * even when isMcq is true. isMcqSubCat is sent only on the MCQ path, and isRanking_enabled
     * only on the first path. category must be non-null on every path, since its title and id are
     * read in each branch.
     */
    public static void openActivity(Activity activity, int langId, boolean isMcq, boolean isMcqSubCat,
                                    boolean isSubjectWise, boolean isContentArticle, Category category, boolean isRanking_enabled) {
        Intent intent;
        if(langId == 11946 || langId == 25602 || langId == 25697){
            intent = new Intent(activity, NewSubjectsActivity.class);
            intent.putExtra(AppConstant.TITLE, category.getTitle());
            intent.putExtra(AppConstant.classId, category.getCategoryId());
            intent.putExtra(AppConstant.IS_CONTENT_ARTICLE, isContentArticle);


            intent.putExtra(AppConstant.IS_RANKING_ENABLE, isRanking_enabled);
            // The download tag extends the shared trail by one level. A tagDownload of "Home" and
            // a title of "Class 6" give "Home->Class 6".
            intent.putExtra(AppConstant.TAG_DOWNLOAD,
                    ClassesActivity.tagDownload + "->" + category.getTitle());
            activity.startActivity(intent);
        }
         else if (isMcq) {
             intent = new Intent(activity,
                    MCQSubjectActivity.class);
            intent.putExtra(AppConstant.TITLE, category.getTitle());
            intent.putExtra(AppConstant.CAT_ID, category.getCategoryId());
            intent.putExtra(AppConstant.IS_MCQ_SUB_CAT, isMcqSubCat);
            activity.startActivity(intent);
        } else {

            // Subject-wise browsing still falls through to BooksActivity when the category id is
            // in Constants.getclassWithoutSubjects(). It does the same when isSubjectWise is
            // false.
            if (isSubjectWise && !Constants.getclassWithoutSubjects().contains(category.getCategoryId())) {
                intent = new Intent(activity, SubjectsActivity.class);
                intent.putExtra(AppConstant.classId, category.getCategoryId());
                // The extra is added only for ids in Constants.getSubjects(). When absent, the
                // receiving screen sees no "isSubjectAgainOpen" key at all rather than a false
                // value.
                if (Constants.getSubjects().contains(category.getCategoryId())) {
                    intent.putExtra("isSubjectAgainOpen", true);
                }
                intent.putExtra(AppConstant.IS_CONTENT_ARTICLE, isContentArticle);
                 intent.putExtra(AppConstant.TITLE, category.getTitle());

                intent.putExtra(AppConstant.TAG_DOWNLOAD,
                        ClassesActivity.tagDownload + "->" + category.getTitle());
                activity.startActivity(intent);


            } else {
                // The category id is sent as SUBJECTID, and the title as SUBJECTNAME, here rather
                // than as classId and TITLE. The two fixed false extras are set explicitly on this
                // path only.
                intent = new Intent(activity, BooksActivity.class);
                intent.putExtra(AppConstant.SUBJECTID, category.getCategoryId());
                intent.putExtra(AppConstant.SUBJECTNAME,
                        category.getTitle());
                intent.putExtra("miscellaneous", false);
                intent.putExtra("isShowRecentDownloaded", false);
                intent.putExtra(AppConstant.IS_CONTENT_ARTICLE, isContentArticle);
                intent.putExtra(AppConstant.TAG_DOWNLOAD,
                        ClassesActivity.tagDownload + "->" + category.getTitle());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * langId 15 is checked first, so it returns tabTitle even when classId is 4682 or 4707. Those
     * class ids give HOST_MAIN, matching the host getFragments sets on their year-paper tab, and
     * every other pair returns null.
     */
    public static String getHost(int langId, int classId, String tabTitle) {
        String host = null;
        if(langId== 15){
            host = tabTitle;
        }
        else if(classId == 4682 || classId == 4707){
            host = AppConstant.HOST_MAIN;
        }
        return host;
    }
}
