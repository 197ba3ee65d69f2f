package letest.ncertbooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;
import letest.ncertbooks.fragments.SubjectListFragment;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The subjects of a class: hosts SubjectListFragment, which gets this screen's extras.
 */
public class SubjectsActivity extends AdHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout provides R.id.content for the list and rl_ad_banner for the ad.
        setContentView(R.layout.activity_frag_holder);
        ActionBar actionBar = getSupportActionBar();
        String title = getIntent().getStringExtra("title");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.rl_ad_banner), this);
        // Restored fragments are not added twice.
        if (savedInstanceState == null) {
            Fragment fragment = newFragment();
            // An empty bundle when there are no extras, so the fragment's arguments are never
            // null.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    /**
     * The list this screen shows; the screens that show another list in the same way override it.
     */
    protected Fragment newFragment() {
        // Subclasses replace only this. The layout, title, ads and arguments stay the same.
        return new SubjectListFragment();
    }
}
