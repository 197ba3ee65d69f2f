/*
 * Shows the option screen for one MCQ category: tiles for notes, a category-specific extra screen,
 * practice, training, challenge and a downloadable level test, plus an embedded play-options
 * fragment and a native ad. onCreateView reads the arguments and binds the tiles, then posts a
 * task that runs once the current message has finished. That task places MCQPlayOptionFragment
 * into container_play with a configured copy of the category. onClick routes each tile to an
 * activity or to the download flow, which builds a category query, waits for its callback and then
 * starts a timed mock test whose length depends on the stored play level. onResume refreshes the
 * level shown each time the screen returns.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cbse.mcq.test.R;

import com.helper.util.BaseUtil;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.fragment.MCQPlayOptionFragment;
import com.landelio.listeners.MCQTest;

import gk.lorrara.paid.util.DbHelper;

import java.util.HashMap;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class McqOptionFragment extends Fragment implements View.OnClickListener {


    /**
     * Read from cat_id; it decides which extra tile is shown and where it leads, and it is passed
     * as classid to the notes screen.
     */
    private int categoryId = 0;
    private String tagDownload;
    private Activity activity;
    private View rootView;
    /**
     * Set only when the arguments carry a data entry; the play fragment, most tiles, onResume and
     * the download flow all read it.
     */
    private CategoryItem category;

    private boolean disableFirstRow = false;


    public static McqOptionFragment newInstance() {
        return new McqOptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_mcq_option, container, false);
        activity = getActivity();
        setup();
        return rootView;
    }

    public void setup() {
        readArguments();
        if (activity != null) {
            bindClickListeners(rootView);
        }
    }

    private void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.ll_home_sec_1_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_sec_1_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_sec_7_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_sec_7_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_sec_7_5).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_sec_7_4).setOnClickListener(this);

        // When the first row is disabled, the whole card is hidden and the category check below is
        // skipped.
        if (disableFirstRow) {
            rootView.findViewById(R.id.cv_first_row).setVisibility(View.GONE);
        } else {

            // These six ids are the same six that openByCategory handles, so the tile is made
            // visible exactly where a tap on it has a destination.
            if (categoryId == 4518
                    || categoryId == 4549
                    || categoryId == 4542
                    || categoryId == 4615
                    || categoryId == 4668
                    || categoryId == 4556) {
                rootView.findViewById(R.id.ll_home_sec_1_2).setVisibility(View.VISIBLE);
            }
        }

        showPlayFragment();

    }

    private void showPlayFragment() {

        // Posting to the current thread's looper runs the transaction after the current message,
        // which here is after onCreateView has returned.
        Handler handler = new Handler(Looper.myLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Skips the work if the fragment is no longer tied to a fragment manager by the
                // time the posted task runs.
                if (getFragmentManager() != null) {
                    Fragment fragment = new MCQPlayOptionFragment();
                    fragment.setArguments(buildPlayOptionsArguments());

                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.container_play, fragment);
                    transaction.commit();

                    RelativeLayout rlNativeAds = rootView.findViewById(R.id.rl_native_ads);
                    SupportUtil.loadNativeAd(activity, rlNativeAds, false, R.layout.native_pager_ad_app_install);


                }


            }
        });
    }

    private Bundle buildPlayOptionsArguments() {

        // The settings below are applied to the object returned by copy(), and that object is what
        // the play fragment receives.
        MCQCategoryProperty copy = category.copy();

        int subCategoryId = category.getCategoryNumber();

        // A zero image id means none was set, so the default test image is used.
        if (copy.getImageResId() == 0) {
            copy.setImageResId(R.drawable.mcq_test);
        }
        // The play fragment gets the category number as its catId, not the cat_id argument.
        copy.setImageRes(buildImages())
                .setTitleRes(buildTitles())
                .setUseImageResId(true)
                .setSeeAnswer(true)
                .setCatId(subCategoryId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", copy);


        return bundle;
    }


    /**
     * Both maps use key 6 with six entries; the title at index i belongs to the image at index i
     * in buildImages.
     */
    private HashMap<Integer, String[]> buildTitles() {
        HashMap<Integer, String[]> data = new HashMap<>();
        data.put(6, new String[]{"Practice Mode", "Training Mode", "Challenge Mode", "Play Game", "Play By Category", "Speed Test"});
        return data;
    }

    private HashMap<Integer, int[]> buildImages() {
        HashMap<Integer, int[]> data = new HashMap<>();
        data.put(6, new int[]{R.drawable.practice_test, R.drawable.traning, R.drawable.challenging_mode, R.drawable.play_game, R.drawable.play_by_category, R.drawable.speed_test});
        return data;
    }


    private void readArguments() {
        Bundle intent_bundle = getArguments();
        if (intent_bundle != null) {
            categoryId = intent_bundle.getInt("cat_id", 0);
            tagDownload = intent_bundle.getString("tag_download");
            disableFirstRow = intent_bundle.getBoolean("isDisableFirstRow", false);
            // A missing data entry leaves category null.
            if (intent_bundle.getSerializable("data") != null)
                category = (CategoryItem) intent_bundle.getSerializable("data");

        }
    }

    @Override
    public void onClick(View v) {

        // The toast is only a warning; the click is still handled below.
        if (SupportUtil.isNotConnected(activity)) {
            SupportUtil.showToastInternet(activity);
        }

        switch (v.getId()) {
            case R.id.ll_home_sec_1_1:
                // With categoryId 0 on KitKat and later, the host activity is finished, and the
                // subjects screen is still started with classid 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && categoryId == 0) {
                    requireActivity().finish();
                }
                Intent i = new Intent(activity, SubjectsActivity.class);
                i.putExtra("classid", this.categoryId);
                i.putExtra("title", "Note");
                i.putExtra("tag_download", tagDownload + "->Note");
                startActivity(i);
                break;
            case R.id.ll_home_sec_1_2:
                openByCategory(categoryId);
                break;
            case R.id.ll_home_sec_7_1:

                // This sets the image on category itself, so later uses of the same object keep
                // the practice image.
                if (category.getImageResId() == 0) {
                    category.setImageResId(R.drawable.practice_test);
                }
                SupportUtil.callMcqListActivity(activity, category);
                break;

            case R.id.ll_home_sec_7_2:
                // Training passes true as the data extra and Challenge passes false; both use the
                // category number as cat_id.
                startMcqIntermediate(true, "Training", category.getCategoryNumber());
                break;
            case R.id.ll_home_sec_7_4:
                startMcqIntermediate(false, "Challenge", category.getCategoryNumber());
                break;
            case R.id.ll_home_sec_7_5:
                downloadMcq();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (category != null) {
            TextView tv = rootView.findViewById(R.id.play_game);
            // Read again on every resume, so a level changed elsewhere shows when the screen
            // returns.
            tv.setText("Current level : " + AppPreferences.getPlayLevel(activity, category.getCategoryNumber()));
        }

    }

    private void startMcqIntermediate(boolean isPractice, String title, int catId) {
        Intent intent = new Intent(activity, MCQIntermediateActivity.class);
        intent.putExtra("data", isPractice);
        intent.putExtra("cat_id", catId);
        intent.putExtra("cat_property", category);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    private void downloadMcq() {

        // Example: category number 4518 gives the query COLUMN_CAT_ID followed by =4518, and the
        // same string is later handed to the mock test.
        final String query = DbHelper.COLUMN_CAT_ID + "=" + category.getCategoryNumber();

        if (activity != null) {
            // The dialog is shown only when there is an activity, but it is hidden in every
            // callback.
            BaseUtil.showDialog(activity, "Downloading...", true);
        }

        // The category number is passed for both id parameters.
        SupportUtil.downloadMCQWithGrandCatID(category.getHost(), query, category.getCategoryNumber(), category.getCategoryNumber(), new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean status, String message) {
                BaseUtil.hideDialog();
                if (status) {
                    startTest(query);
                } else {

                    SupportUtil.showToastCentre(activity, "Error , Please try later");
                }
            }
        });

    }

    private void startTest(String query) {

        McqApplication app = McqApplication.getInstance();
        app.startMockTestWithFlag(category, category.getCategoryNumber(), query, buildMockBean(), false, true);
    }

    private MCQMockHomeBean buildMockBean() {
        // Example of the time rule below: level 0 gives 37, level 10 gives 27, level 34 gives 3,
        // and level 35 or higher fails 37 > level + 2 and also gives 3.
        int level = AppPreferences.getPlayLevel(activity, category.getCategoryNumber());
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0);
        bean.setTestMarks(0);
        bean.setSeeAnswer(true);
        // Test time shrinks as the play level rises, never below 3
        bean.setTestTime(37 > (level + 2) ? 37 - level : 3);
        bean.setQuestMarks(1);
        // The title reads the stored level a second time instead of reusing level.
        bean.setTitle("Level " + AppPreferences.getPlayLevel(activity, category.getCategoryNumber()));
        bean.setId(category.getCategoryNumber());
        return bean;

    }


    private void openByCategory(int catID) {

        // Ids 4518 and 4542 open a classes screen, 4556 opens a books screen, and the other three
        // open a DPP screen, with 4549 passing its own id; any other id does nothing.
        switch (catID) {
            case 4518:
                openClasses(6099);
                break;
            case 4542:
                openClasses(6070);
                break;
            case 4549:
                openChemistryDpp(4549, category.getTitle());
                break;
            case 4556:
                openBooks(10851, category.getTitle());
                break;
            case 4615:
                openChemistryDpp(10849, category.getTitle());
                break;
            case 4668:
                openChemistryDpp(10850, category.getTitle());
                break;

        }

    }


    private void openBooks(int catId, String title) {

        if (activity != null) {
            Intent intent1 = new Intent(activity, BooksActivity.class);
            intent1.putExtra("subjectId", catId);
            intent1.putExtra("subjectName", title);
            intent1.putExtra("miscellaneous", false);
            // The download tag grows by one step, the book title, so each screen adds to the trail
            // it got from its caller.
            intent1.putExtra("tag_download", tagDownload + "->" + title);
            intent1.putExtra("isShowRecentDownloaded", false);
            intent1.putExtra("IS_CONTENT_ARTICLE", false);
            activity.startActivity(intent1);
        }

    }

    private void openChemistryDpp(int langids, String title) {
        Intent i = new Intent(activity, ChemstryDPPActivity.class);
        i.putExtra("langids", langids);
        i.putExtra("title", title);
        i.putExtra("tag_download", tagDownload + "->Note");
        startActivity(i);
    }

    private void openClasses(int langids) {
        Intent i = new Intent(activity, ClassesActivity.class);
        i.putExtra("langids", langids);
        i.putExtra("tag_download", tagDownload + "->Note");
        i.putExtra("title", "Note");
        // tabs_show is taken from the home list entry for langids.
        i.putExtra("tabs_show", HomeListData.getFullHomedata().get(langids).getTabsShow());
        startActivity(i);
    }


}
