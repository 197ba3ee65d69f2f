package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.fragment.BaseFragment;
import gk.lorrara.paid.fragment.GlobalResultFragment;
import gk.lorrara.paid.fragment.PaidLeaderBoardFragment;
import gk.lorrara.paid.fragment.PaidResultCompareFragment;
import gk.lorrara.paid.fragment.PaidResultFragment;
import lorrara.paid.R;

/**
 * The result of an attempt (extras "data" PaidResult, "type" true for the global result). A
 * global result has three tabs: the result from the server, the paper's leaderboard and the
 * comparison with the topper and the average; a practice result is computed on the device.
 */
public class PaidResultActivity extends BaseAdAppCompatActivity {

    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Result");

        boolean isGlobal = getIntent().getBooleanExtra("type", false);
        // The page count is given up front: 3 pages for a global result, 1 for practice.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), isGlobal ? 3 : 1);
        if (isGlobal) {
            // Every page gets the activity's extras as its arguments, so each page reads "data"
            // and "type" for itself.
            adapter.addFrag(withArgs(new GlobalResultFragment()), "Result");
            adapter.addFrag(withArgs(new PaidLeaderBoardFragment()), "Leader Board");
            adapter.addFrag(withArgs(new PaidResultCompareFragment()), "Compare");
        } else {
            adapter.addFrag(withArgs(new PaidResultFragment()), "Result");
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // All pages stay alive, so switching tabs never rebuilds a page or its loaded data.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        if (!isGlobal) {
            // With a single page the tab strip has nothing to offer.
            tabLayout.setVisibility(android.view.View.GONE);
        }
        // the leaderboard and the comparison load when their page is shown
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page's fragment is got through the adapter. Only one attached to the
                // activity is refreshed, since a detached one has no views yet.
                Fragment page = (Fragment) adapter.instantiateItem(viewPager, position);
                if (page instanceof BaseFragment && page.isAdded()) {
                    ((BaseFragment) page).onRefreshFragment();
                }
            }
        });
    }

    private Fragment withArgs(Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen directly and skips any back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
