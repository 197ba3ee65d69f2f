/*
 * Hosts a chemistry DPP screen that shows a DppFragment built from this activity's own intent
 * extras, and opens ClassesActivity for one of three chemistry categories when a matching view is
 * clicked. onCreate runs setupScreen, which warns when offline, reads the extras, sets up the
 * action bar and starts the banner ad. readIntentExtras must run before setupActionBar because it
 * fills the title that the action bar shows. The "tag_download" prefix read from the extras is
 * extended with each chosen category's title and handed to the next screen.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cbse.mcq.test.R;

import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.model.StatisticsEntry;

import letest.ncertbooks.fragments.DppFragment;
import letest.ncertbooks.model2.Chapter;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;

public class ChemstryDPPActivity extends BaseStatsAdsActivity
        implements View.OnClickListener {

    private String title;
    /**
     * Value of "tag_download" (empty when the key is missing), used as the prefix of the tag
     * passed on in openClassesScreen.
     */
    String downloadTagPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_holder);
        setupScreen();
    }

    private void setupScreen() {
        // Only a warning: setup goes on offline as well.
        if (!AppNetworkStatus.getInstance(this).isOnline()) {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }

        readIntentExtras();
        setupActionBar();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.rl_ad_banner), this);
    }

    private void readIntentExtras() {

        Bundle bundleFromIntent = getIntent().getExtras();
        if (bundleFromIntent != null) {

            // Defaults to 0 when "langids" is missing and is used here only for the statistics
            // entry.
            int parentId = bundleFromIntent.getInt("langids", 0);

            title = bundleFromIntent.getString("title", "DPP");
            downloadTagPrefix = bundleFromIntent.getString("tag_download", "");

            addStatistics(new StatisticsEntry(parentId, title));


            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the FragmentManager restores the fragment it already holds, so
            // adding only when the container is empty avoids stacking a second DppFragment.
            if (fragmentManager.findFragmentById(R.id.content) == null) {
                Fragment newFragment = new DppFragment();
                // The full intent bundle becomes the fragment's arguments, so DppFragment sees the
                // same keys this activity received.
                newFragment.setArguments(bundleFromIntent);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.content, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        } else {
            // Without extras there is no title or category to show, so the screen closes.
            finish();
        }

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // An empty or null title leaves the action bar as it is, up arrow included.
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Falls through to super afterwards, so the item is also offered to the default
            // handling.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each of the three views maps to a fixed category id and display title; any other view id
        // is ignored.
        switch (view.getId()) {
            case R.id.ll_home_DPP_1_1:
                openClassesScreen(6093, "Chemistry Inorganic");
                break;
            case R.id.ll_home_DPP_1_2:
                openClassesScreen(6097, "Chemistry Organic");
                break;
            case R.id.ll_home_DPP_1_3:
                openClassesScreen(6098, "Chemistry Physical");
                break;

        }
    }

    private void openClassesScreen(int categoryId, String title) {

        Intent intent = new Intent(this, ClassesActivity.class);
        intent.putExtra("langids", categoryId);
        Chapter chapterInfo = null;
        // Looks the category up in the home data map; when either the map or the entry is missing,
        // "tabs_show" is not sent and ClassesActivity falls back to false.
        if (HomeListData.getFullHomedata() != null
                && HomeListData.getFullHomedata().get(categoryId) != null)
            chapterInfo = (Chapter) HomeListData.getFullHomedata().get(categoryId);
        if (chapterInfo != null)
            intent.putExtra("tabs_show", chapterInfo.getTabsShow());
        // For example, the prefix "DPP" and the title "Chemistry Organic" give "DPP->Chemistry
        // Organic".
        intent.putExtra("tag_download", downloadTagPrefix + "->" + title);
        intent.putExtra("title", title);

        startActivity(intent);
    }
}
