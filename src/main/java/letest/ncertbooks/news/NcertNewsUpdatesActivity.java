package letest.ncertbooks.news;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;
import letest.ncertbooks.AdHostActivity;
import letest.ncertbooks.news.home.NewsTabsFragment;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The daily updates under the "title" extra: the news tabs (latest updates of the "cat_id"
 * categories, their categories, quotes); "isbookmark" 1 lists the bookmarked updates.
 */
public class NcertNewsUpdatesActivity extends AdHostActivity implements NewsTabsFragment.FragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_holder);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.rl_ad_banner), this);
        if (savedInstanceState == null) {
            Fragment fragment = new NewsTabsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
