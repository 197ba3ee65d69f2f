/*
 * Shows one grid of classes per tab for a category: the activity reads its settings from the
 * intent, asks ClassesUtil for one fragment per tab, fills each fragment's bundle with those
 * settings, and puts them in a ViewPager. onCreate must call readIntentExtras before setupToolbar
 * and setupTabs, since both read the fields it fills. HomeListData.addAllClassesData is called
 * before any fragment looks up HomeListData. Each ClassFragment turns its category's ordered
 * id-to-name map into a three-column grid and, on a click, logs the class and hands it to
 * ClassesUtil.openActivity along with the settings passed down through its arguments.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cbse.mcq.test.R;

import com.config.statistics.BaseStatsFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import letest.ncertbooks.adapter.ClassCircleAdapter;
import letest.ncertbooks.analytics.BaseAdsActivity;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.ClassesUtil;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;

public class ClassesActivity extends BaseAdsActivity {

    /**
     * Category id from "langids"; ClassesUtil uses it, together with type, to pick the fragments
     * and the per-tab flags.
     */
    private int langIds = 0;
    private String title;
    private String hostType;
    /**
     * Static and public, so a newer ClassesActivity overwrites the value for every holder of this
     * field.
     */
    public static String tagDownload;
    private boolean tabsShow = false;
    /**
     * Static fallback that ClassFragment.onItemClick uses when its own arguments lack
     * "IS_CONTENT_ARTICLE".
     */
    static boolean isContentArticle;
    private boolean isMcqSubject;
    private ClassesPagerAdapter pagerAdapter;
    /**
     * Index of the tab to open first, from "position"; defaults to 0.
     */
    private int position;
    /**
     * Defaults to true, matching the default used both in readIntentExtras and in ClassFragment.
     */
    private boolean isMcqSubCat = true;
    private boolean isRankingEnabled = false;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);
        HomeListData.addAllClassesData();
        readIntentExtras();
        setupToolbar();
        setupTabs();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void setupTabs() {

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild their views.
        viewPager.setOffscreenPageLimit(3);
        setupPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // With "tabs_show" false the tab strip is hidden, but the pager still holds and swipes
        // through every fragment.
        if (tabsShow) {
            tabLayout.setupWithViewPager(viewPager);

            // Logs the tab showing before the listener exists; if position is not 0,
            // setCurrentItem below fires onPageSelected and logs the chosen tab as well.
            if (pagerAdapter != null && pagerAdapter.titles.size() > viewPager.getCurrentItem()) {
                getTracker().logClassLangTab(""+title,""+pagerAdapter.getPageTitle(viewPager.getCurrentItem()));
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (pagerAdapter != null && pagerAdapter.titles.size() > position) {
                        getTracker().logClassLangTab(""+title,""+pagerAdapter.getPageTitle(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
            // ViewPager clamps a position outside 0 to count-1, so a stale "position" extra cannot
            // point past the last tab.
            viewPager.setCurrentItem(position, true);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without an action bar neither the up arrow nor the title is set.
        if (getSupportActionBar() == null) {
            //actionbar not found
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();

        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

        SupportUtil.actionBarColor(this, actionBar);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new ClassesPagerAdapter(getSupportFragmentManager());
        // Fragments that have no arguments are skipped and never added, so the pager can hold
        // fewer tabs than ClassesUtil returned.
        for (Fragment fragment : ClassesUtil.getFragments(type, langIds)) {
            Bundle bundleForFragment = fragment.getArguments();
            if (bundleForFragment == null) {
                continue;
            }
            bundleForFragment.putString("title", title);
            bundleForFragment.putString("host_type", ClassesUtil.getHost(type, langIds, hostType));
            bundleForFragment.putString("tag_download", tagDownload);
            bundleForFragment.putBoolean("is_mcq_subject", ClassesUtil.isMcqSubject(langIds, isMcqSubject));
            bundleForFragment.putBoolean("is_mcq_sub_cat", ClassesUtil.isMcqSubCat(langIds, isMcqSubCat));
            bundleForFragment.putBoolean("is_ranking_enable", isRankingEnabled);
            // Reads the fragment's own "tab_selected", so ClassesUtil can decide the article flag
            // for each tab separately.
            bundleForFragment.putBoolean("IS_CONTENT_ARTICLE", ClassesUtil.isContentArticle(langIds, isContentArticle, bundleForFragment.getString("tab_selected")));
            bundleForFragment.putBoolean("is_sub_category", ClassesUtil.isSubCategory(type));
            fragment.setArguments(bundleForFragment);
            // The tab title is the fragment's "tab_selected"; if that is null the page title is
            // null and the tracker logs the string "null", since ""+null gives "null".
            pagerAdapter.addFragment(fragment, bundleForFragment.getString("tab_selected"));
        }
        viewPager.setAdapter(pagerAdapter);
    }

    public void readIntentExtras() {
        Bundle bundleParentCat = getIntent().getExtras();
        if (bundleParentCat != null) {
            tabsShow = bundleParentCat.getBoolean("tabs_show", false);
            isContentArticle = bundleParentCat.getBoolean("IS_CONTENT_ARTICLE", false);
            isMcqSubject = bundleParentCat.getBoolean("is_mcq_subject", false);
            isMcqSubCat = bundleParentCat.getBoolean("is_mcq_sub_cat", true);
            isRankingEnabled = bundleParentCat.getBoolean("is_ranking_enable", false);
            position = bundleParentCat.getInt("position", 0);
            langIds = bundleParentCat.getInt("langids");
            type = bundleParentCat.getInt("type");
            title = bundleParentCat.getString("title");
            hostType = bundleParentCat.getString("host_type");
            tagDownload = bundleParentCat.getString("tag_download", "");
            // Statistics are recorded before the tag check, so they are added even when the screen
            // then closes.
            addNewStatistics(getStatisticsLevel(langIds, title));
            setEnableOnDestroyMethod();
            // finish() only marks the activity to close; onCreate still goes on to build the
            // toolbar and tabs.
            if (tagDownload.equals("")) {
                Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * One tab's page: reads its arguments in onCreateView, builds parallel id and name arrays from
     * HomeListData, and shows them through ClassCircleAdapter, which calls back onItemClick with
     * the position tapped.
     */
    public static class ClassFragment extends BaseStatsFragment implements ClassCircleAdapter.OnItemClickListener2 {

        int[] classIds;

        ArrayList<Category> classModels;
        private String[] classNames;
        private Activity activity;
        private String title;
        private boolean isMcqSubject;
        private boolean isMcqSubCat;
        private boolean isRankingEnabled;
        /**
         * Ensures statistics are added only once per fragment instance, on the first resume while
         * the fragment is visible.
         */
        private boolean statsPending = true;
        private String tabSelected;

        private ClassCircleAdapter adapter;
        /**
         * Turned false when this category's id is in Constants.getclassWithoutSubjects(); passed
         * to ClassesUtil.openActivity.
         */
        boolean hasSubjects = true;
        private int langIds;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_classes, container, false);

            assert getArguments() != null;
            activity = getActivity();
            langIds = getArguments().getInt("langids");
            title = getArguments().getString("title");
            tabSelected = getArguments().getString("tab_selected");
            isMcqSubject = getArguments().getBoolean("is_mcq_subject", false);
            isMcqSubCat = getArguments().getBoolean("is_mcq_sub_cat", true);
            isRankingEnabled = getArguments().getBoolean("is_ranking_enable", false);
            if (Constants.getclassWithoutSubjects().contains(getArguments().getInt("langids"))) {
                hasSubjects = false;
            }
            // LinkedHashMap iteration follows insertion order, so classIds[i] and classNames[i]
            // stay paired in that order; for example {101:"A", 102:"B"} gives ids [101,102] and
            // names ["A","B"]. A missing or empty map leaves classNames null, and no grid is set
            // up.
            LinkedHashMap<Integer, String> classesHashMap = (LinkedHashMap<Integer, String>)HomeListData.getHomeAllData().get(getArguments().getInt("langids"));
            if (classesHashMap != null && !classesHashMap.isEmpty()) {
                int index = 0;
                classIds = new int[classesHashMap.size()];
                classNames = new String[classesHashMap.size()];
                for (Map.Entry<Integer, String> entry : classesHashMap.entrySet()) {
                    classIds[index] = entry.getKey();
                    classNames[index] = entry.getValue();
                    index++;
                }
            }
            if (classNames != null) {
                setupRecycler(rootView);
            }

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // isVisible skips fragments that are resumed but not yet shown.
            if (statsPending && isVisible()) {
                addStatistics(getStatisticsLevel(langIds, tabSelected));
                statsPending = false;
            }
        }

        private void setupRecycler(View rootView) {

            if (activity != null) {
                RecyclerView view = (RecyclerView) rootView.findViewById(R.id.card_recycler_view);
                view.setHasFixedSize(true);
                // Three columns per row; the span lookup below decides how many each item takes.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // view type 2 fills the whole row of 3 columns
                        switch (adapter != null ? adapter.getItemViewType(position) : 1) {
                            case 1: return 1;
                            case 2: return 3;
                            default:return -1; }
                    }
                });
                view.setLayoutManager(layoutManager);
                classModels = SupportUtil.getClassModels(classNames, classIds);
                // The two branches differ only in the last adapter argument, chosen by whether
                // this app's package name is in the hide-image list.
                if (Constants.getHideImageForClassesActivity().contains(activity.getPackageName())) {
                    adapter = new ClassCircleAdapter(classModels, activity, this, SupportUtil.getDataHolderType(activity), false);
                } else {
                    adapter = new ClassCircleAdapter(classModels, activity, this, SupportUtil.getDataHolderType(activity), true);
                }
                view.setAdapter(adapter);
            }

        }

        @Override
        public void onItemClick(int position) {
            if (activity != null) {
                // The category id is turned into a string by concatenating it with "" before
                // logging.
                AppInitApplication.getAppInstance().getSubjectStore().logClassClicked(title, tabSelected,
                        "" + classModels.get(position).getCategoryId(), classModels.get(position).getTitle());
                // The article flag is the per-tab value placed in this fragment's arguments.
                ClassesUtil.openActivity(activity,langIds, isMcqSubject, isMcqSubCat, hasSubjects, getArguments().getBoolean("IS_CONTENT_ARTICLE", isContentArticle), classModels.get(position), isRankingEnabled);
            }

        }
    }

    /**
     * Holds fragments and their tab titles in two lists that addFragment keeps at equal length, so
     * a position indexes both.
     */
    static class ClassesPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        ClassesPagerAdapter(FragmentManager fm) {
            // Behavior 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the
            // page in view reaches onResume, which is what lets ClassFragment's statistics fire
            // per visible tab.
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Can return null when the fragment was added with a null "tab_selected".
            return titles.get(position);
        }
    }
}
