package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.midanix.AdsActivity;
import com.google.android.material.tabs.TabLayout;
import com.landelio.AppResources;
import com.landelio.adapter.MCQViewPagerAdapter;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockCategoryFragment;
import com.landelio.fragment.MCQResultListFragment;
import com.landelio.util.Logger;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;

/**
 * Shows the latest tests and the results of a mock quiz sub category in tabs
 */

public class MCQSubCategoryActivity extends AdsActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set from the intent. The whole screen depends on it, and init runs only when it is non-null.
     */
    private MCQCategoryProperty categoryProperty;
    private MCQViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activitySubCategory);
        // Get data from intent
        getDataFromIntent();
    }

    /**
     * Initialize the toolbar, the view pager and the banner ads
     */
    private void init() {

        // Setup toolbar
        setupToolbar();

        // View pager
        setupViewPager();

        setupCollapsingToolbar();
        // Banner ads load only after the tabs are set up, and only on the path where the category
        // property was found.
        MCQNetworkApi.setSmartBannerAdsOnViewForChild(findViewById(AppResources.IdRes.adsContainer), this);
    }

    /*
     * Purpose of this method is to setup the view pager and latest and result fragment
     */
    private void setupViewPager() {
        ViewPager viewPager = findViewById(AppResources.IdRes.viewPager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(AppResources.IdRes.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /*
     * Purpose of this method is to set up the toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(AppResources.IdRes.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Reads categoryProperty, so setupToolbar must run after getDataFromIntent has
            // assigned it.
            getSupportActionBar().setTitle(categoryProperty.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*
     * Purpose of this method is to setup View Pager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Both tabs are added before setAdapter, so the pager and the TabLayout see two pages from
        // the start.
        adapter = new MCQViewPagerAdapter(getSupportFragmentManager());

        // Latest fragment
        MCQResultListFragment resultFragment = new MCQResultListFragment();
        // The Latest tab gets a copy with load UI turned on. The Result tab gets one with it off.
        Bundle latestBundle = getCategoryBundle(true);
        MCQMockCategoryFragment latestFragment = new MCQMockCategoryFragment();
        latestFragment.setArguments(latestBundle);

        adapter.addFrag(latestFragment, "Latest");

        // Result fragment
        resultFragment.setArguments(getCategoryBundle(false));
        adapter.addFrag(resultFragment, "Result");

        // Set adapter
        viewPager.setAdapter(adapter);

        // Set offscreen page
        viewPager.setOffscreenPageLimit(2);
    }

    /*
     * Arguments for latest and result fragment with a copy of the category property
     */
    private Bundle getCategoryBundle(boolean setUI) {
        // Each fragment gets its own clone, so changing load UI for one tab does not change the
        // activity's property or the other tab's copy.
        Bundle bundle = new Bundle();

        MCQCategoryProperty categoryProperty = this.categoryProperty.getClone().setLoadUI(setUI);
        bundle.putSerializable("cat_property", categoryProperty);
        return bundle;
    }

    /*
     * Get the data from intent
     */
    private void getDataFromIntent() {
        this.categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");

        // Check if categoryProperty is not null
        if (categoryProperty != null) {
            // Update query
            this.categoryProperty.setQuery("sub_cat_id=" + categoryProperty.getSubCatId());

            init();
        } else {
            // With no property in the intent, the screen shows an error and finishes, and none of
            // the views are set up.
            MCQUtil.showErrorToastAndFinish("Invalid category property", this,
                    Logger.getClassPath(this.getClass(), "setArguments"),
                    Logger.leak("testProperty.getMockBean()", "testProperty.getCategoryProperty()"));
        }
    }

    /*
     * Show the mock category fragment for the given sub category
     */
    private void setCategoryData(MCQCategoryProperty subBean) {
        // Only when a category id is set
        if (subBean.getCatId() != 0) {
            // Fragment
            Fragment fragment = new MCQMockCategoryFragment();

            // Bundle
            Bundle bundle = new Bundle();

            // Works on a clone with the timer on, load UI on and a sub category query, so subBean
            // itself is left unchanged.
            MCQCategoryProperty categoryProperty = subBean.getClone()
                    .setTimer(isTimer()).setLoadUI(true)
                    .setQuery("sub_cat_id=" + subBean.getSubCatId());

            // Put category property in bundle
            bundle.putSerializable("cat_property", categoryProperty);

            // Set bundle data
            fragment.setArguments(bundle);

            // Main category container
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes.categoryContainer, fragment)
                    .commit();
        }
    }

    /**
     * Scrolling is not tracked; only page selection is handled.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        if (adapter != null) {
            // Tells the selected tab to reload each time it comes into view. Pages that are not
            // MCQBaseFragment are skipped.
            Fragment fragment = adapter.getItem(i);

            if (fragment != null && fragment instanceof MCQBaseFragment) {
                MCQBaseFragment baseFragment = (MCQBaseFragment) fragment;
                baseFragment.onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen, and the item is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always true, so every category opened through setCategoryData has the timer on.
     */
    private boolean isTimer() {
        return true;
    }


    private void setupCollapsingToolbar() {

    }

}
