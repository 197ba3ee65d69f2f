/*
 * Hosts the paid section's screens in one container and switches them with a bottom TabLayout
 * built from TABS. Each tab selection sets the title and replaces the container with a new
 * fragment that newTab picks by tab index. The activity also holds an image path that other code
 * can set and read.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import gk.lorrara.paid.fragment.MyActivityFragment;
import gk.lorrara.paid.fragment.MySubscriptionFragment;
import gk.lorrara.paid.fragment.PaidHomeFragment;
import gk.lorrara.paid.fragment.PaidUserProfileFragment;
import gk.lorrara.paid.fragment.SolutionListFragment;
import gk.lorrara.paid.util.SupportUtil;
import lorrara.paid.R;

/**
 * The paid section's home, the end of PaidManager's entry flow: the exams as tabs of packages
 * (PaidHomeFragment), and as tabs below it the user's pages: attempts and results, bought packages
 * and tests, solved tests and the profile menu.
 */
public class PaidHomeActivity extends BaseAdAppCompatActivity {

    /**
     * The order must match the cases in newTab; index 0 and any unmatched index give
     * PaidHomeFragment.
     */
    private static final String[] TABS = {"Test Series", "My Activity", "My Subscription", "Solutions", "Profile"};

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TABS[0]);
        // After recreation the FragmentManager restores the container's fragment, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PaidHomeFragment()).commit();
        }
        TabLayout tabs = findViewById(R.id.bottom_tabs);
        // TabLayout selects the first tab added, before the listener exists, so tab 0 causes no
        // transaction.
        for (String tab : TABS) {
            tabs.addTab(tabs.newTab().setText(tab));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportActionBar().setTitle(TABS[tab.getPosition()]);
                // Each selection builds a new fragment and adds nothing to the back stack, so back
                // leaves the activity instead of returning to the previous tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, newTab(tab.getPosition())).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ads_container), this);
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 1:
                return new MyActivityFragment();
            case 2:
                return new MySubscriptionFragment();
            case 3:
                return new SolutionListFragment();
            case 4:
                return new PaidUserProfileFragment();
            default:
                return new PaidHomeFragment();
        }
    }

    /**
     * The base path of the images of the home's packages.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Null until setImagePath is called.
     */
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
