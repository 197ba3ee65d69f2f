/*
 * Builds a two-tab category screen around an MCQPresenter kept in the ViewModel store. onCreate
 * only hands the presenter this view, the intent and the "cat_property" key. The layout work
 * happens in initUI, the BaseListener.View override, which reads the category property from the
 * presenter and sets the toolbar. It then adds a "Latest" and a "Result" fragment, each given its
 * own argument bundle, and links the pager to the tabs. Each page change redraws every tab so only
 * the selected one uses the selected view, and refreshes the new page when it is an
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

import com.google.android.material.tabs.TabLayout;
import com.landelio.R;
import com.landelio.adapter.MCQHeaderViewPagerAdapter;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockHeaderCategoryFragment;
import com.landelio.fragment.MCQResultListFragment;
import com.landelio.listeners.BaseListener;
import com.landelio.presenter.MCQPresenter;
import com.landelio.util.MCQNetworkApi;
import com.midanix.AdsActivity;

/**
 * Category screen of the header design: tabs with the category's icon or image for the latest
 * tests and the results; the selected tab shows its icon undimmed.
 */
public class MCQMockHeaderCategoryActivity extends AdsActivity implements ViewPager.OnPageChangeListener, BaseListener.View {

    private MCQPresenter presenter;
    private MCQHeaderViewPagerAdapter adapter;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_mock_category);
        // ViewModelProviders returns the same presenter for this activity across configuration
        // changes.
        presenter = ViewModelProviders.of(this).get(MCQPresenter.class);
        presenter.init(this, getIntent(), "cat_property");
    }

    @Override
    public void initUI() {
        // Reads the property from the presenter, so initUI depends on init having run first.
        MCQCategoryProperty property = presenter.getCategoryProperty();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(property.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adapter = new MCQHeaderViewPagerAdapter(getSupportFragmentManager(), this);
        // Latest is built with loadUI true and Result with false; both tabs get the same image
        // resource, URL and flag, so only the selected or unselected tab view tells them apart.
        adapter.addFragment(newFragment(new MCQMockHeaderCategoryFragment(), true), "Latest", property.getImageResId(), property.getImageUrl(), property.isUseImageResId());
        adapter.addFragment(newFragment(new MCQResultListFragment(), false), "Result", property.getImageResId(), property.getImageUrl(), property.isUseImageResId());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is drawn selected here because the pager starts on page 0 without a page change to
        // trigger onPageSelected.
        setTabViews(0);
        MCQNetworkApi.setSmartBannerAdsOnViewForChild((RelativeLayout) findViewById(R.id.rl_ads), this);
    }

    /**
     * Wraps the property from getClone, given the query and the loadUI flag, into the fragment's
     * arguments under "cat_property"; with catId 12 the query is "cat_id=12".
     */
    private Fragment newFragment(Fragment fragment, boolean loadUI) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", presenter.getCategoryProperty().getClone()
                .setQuery("cat_id=" + presenter.getCategoryProperty().getCatId()).setLoadUI(loadUI));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setTabViews(int selected) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab's custom view is cleared and set again on every call, so the loop can run
            // on any page change.
            tabLayout.getTabAt(i).setCustomView(null);
            tabLayout.getTabAt(i).setCustomView(i == selected ? adapter.getSelectedTabView(i) : adapter.getTabView(i));
        }
    }

    @Override
    public void onPageSelected(int position) {
        setTabViews(position);
        // Only MCQBaseFragment pages are refreshed; any other fragment is skipped by the
        // instanceof check.
        Fragment fragment = adapter.getItem(position);
        if (fragment instanceof MCQBaseFragment) {
            ((MCQBaseFragment) fragment).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
