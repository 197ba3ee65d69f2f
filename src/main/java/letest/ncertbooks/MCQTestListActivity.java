/*
 * Hosts TestListFragment for one subject, which arrives as a serialized VideoItem under the
 * "title" extra. If the item is missing, the screen shows an error toast and closes. Its result
 * menu action opens ResultListActivity for the same subject under "data". The offline toast and
 * the banner ad are set up after the subject is read.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import cbse.mcq.test.R;

import letest.ncertbooks.fragments.TestListFragment;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.SupportUtil;

public class MCQTestListActivity extends AdHostActivity {

    private String title;
    private VideoItem subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_frame);
        loadSubject();
        if (!AppNetworkStatus.getInstance(this).isOnline()) {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);
    }

    private void loadSubject() {
        // A missing or wrong-typed extra ends in the error branch below.
        subject = (VideoItem) getIntent().getSerializableExtra("title");
        if (subject != null) {
            title = subject.getTitle();
            setupActionBar();
            TestListFragment fragment = new TestListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("title", subject);
            bundle.putBoolean("cat_id", true);
            fragment.setArguments(bundle);
            // The fragment is added only when the container is empty, so a re-created screen does
            // not stack a second copy on top of the restored one.
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayout, fragment)
                        .commit();
        } else {
            SupportUtil.showToastCentre(this, "Error, please try later.");
            finish();
        }
    }

    private void setupActionBar() {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_result) {
            openResultList();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openResultList() {
        // Passes the same VideoItem under the "data" key.
        Intent intent = new Intent(this, ResultListActivity.class);
        intent.putExtra("data", subject);
        startActivity(intent);
    }
}
