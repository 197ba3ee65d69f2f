package letest.ncertbooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;
import letest.ncertbooks.fragments.SubCategoryFragment;
import letest.ncertbooks.utils.SupportUtil;

/**
 * One level of a category tree: hosts SubCategoryFragment with this screen's extras. The fragment
 * puts its MCQ options panel into R.id.content of its own layout, so it is held in another
 * container.
 */
public class SubCatActivity extends AdHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the fragment in R.id.frameLayout. The fragment uses R.id.content
        // inside its own layout for the options panel.
        setContentView(R.layout.activity_mcq_frame);
        ActionBar actionBar = getSupportActionBar();
        String title = getIntent().getStringExtra("title");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A missing or empty title keeps the screen's default label.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);
        // After recreation the fragment is restored, so adding it again would stack two.
        if (savedInstanceState == null) {
            Fragment fragment = new SubCategoryFragment();
            // The fragment always gets a bundle, even an empty one, so its arguments are never
            // null.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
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
