/*
 * Hosts a tabbed pager of fragments for one category, built from the category property the
 * presenter reads from the intent under "cat_property". initUI, the BaseListener.View callback,
 * gives the toolbar the category title and fills the pager with Latest, an optional Category tab
 * and Result. It then attaches a banner ad. Each fragment receives its own bundle holding a clone
 * of the category property. When a page is selected, its fragment is asked to refresh if it is an
 * MCQBaseFragment.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.midanix.AdsActivity;
import com.google.android.material.tabs.TabLayout;
import com.landelio.AppResources;
import com.landelio.adapter.MCQViewPagerAdapter;
import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockCategoryFragment;
import com.landelio.fragment.MCQMockCategoryListFragment;
import com.landelio.fragment.MCQResultListFragment;
import com.landelio.listeners.BaseListener;
import com.landelio.presenter.MCQPresenter;
import com.landelio.util.MCQNetworkApi;

public class MCQMockCategoryActivity extends AdsActivity implements ViewPager.OnPageChangeListener, BaseListener.View {

    private MCQPresenter presenter;
    private MCQViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_mcq_mock_category);
        presenter = ViewModelProviders.of(this).get(MCQPresenter.class);
        presenter.init(this, getIntent(), "cat_property");
    }

    @Override
    protected void onDestroy() {
        // With the adapter cleared, any late page-selection callback skips the refresh.
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void initUI() {
        init();
    }

    private void init() {
        // The toolbar is installed first so the action bar exists before the title and up arrow
        // are applied.
        setupToolbar();
        setupViewPager();
        setupCollapsingToolbar();

        MCQNetworkApi.setSmartBannerAdsOnViewForChild((RelativeLayout) findViewById(AppResources.IdRes.rl_ads), this);
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(AppResources.IdRes.view_pager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(AppResources.IdRes.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupCollapsingToolbar() {
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(presenter.getCategoryProperty().getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tabs appear in insertion order: Latest, which is added because isLatest returns true;
        // Category, only when the category has subcategories; then Result. That makes two or three
        // pages.
        adapter = new MCQViewPagerAdapter(getSupportFragmentManager());
        MCQMockCategoryListFragment catFragment = new MCQMockCategoryListFragment();
        MCQResultListFragment resultFragment = new MCQResultListFragment();

        Bundle latestBundle = getCategoryBundle(true);

        if (isLatest()) {
            MCQMockCategoryFragment mockFragment = new MCQMockCategoryFragment();
            mockFragment.setArguments(latestBundle);
            adapter.addFrag(mockFragment, "Latest");
        }

        Bundle bundle = getCategoryBundle(false);

        if (presenter.getCategoryProperty().isSubCat()) {
            catFragment.setArguments(bundle);
            adapter.addFrag(catFragment, "Category");
        }

        // Result gets a fresh bundle rather than the one given to Category, so the two fragments
        // never hold the same Bundle instance.
        resultFragment.setArguments(getCategoryBundle(false));
        adapter.addFrag(resultFragment, "Result");

        viewPager.setAdapter(adapter);
        // A limit of 3 covers every page this pager can hold, so no tab is destroyed when
        // switching.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Each call builds a new bundle from getClone() of the presenter's category property. The
     * query is set to "cat_id=" plus the id, for example "cat_id=12", and loadUI is true only for
     * the Latest bundle.
     */
    private Bundle getCategoryBundle(boolean isLatest) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "cat_property",
                presenter.getCategoryProperty().getClone()
                        .setQuery("cat_id=" + presenter.getCategoryProperty().getCatId())
                        .setCatId(presenter.getCategoryProperty().getCatId())
                        .setImageResId(presenter.getCategoryProperty().getImageResId())
                        .setImageUrl(presenter.getCategoryProperty().getImageUrl())
                        .setLoadUI(isLatest)
        );
        return bundle;
    }

    private boolean isLatest() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the superclass handler's result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The newly selected page's fragment receives onRefreshFragment each time it becomes the
        // selected page.
        if (adapter != null) {
            Fragment fragment = adapter.getItem(position);
            if (fragment != null && fragment instanceof MCQBaseFragment) {
                ((MCQBaseFragment) fragment).onRefreshFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
