/*
 * Hosts a SubjectsFragment on a drawer-based screen and gives it the launching intent's extras as
 * arguments. Having no network only shows a toast, and loading goes on anyway. The intent must
 * carry a non-empty tag_download, or isShowRecentDownloaded set to true, or the screen finishes.
 * The extras also set the action bar title and whether the up button shows.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cbse.mcq.test.R;

import letest.ncertbooks.fragments.SubjectsFragment;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.SupportUtil;

public class BooksActivity extends BaseDrawerActivity {
    String downloadTag;
    private String subjectName;
    private boolean showBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_holder);
        checkConnectionAndLoad();
    }

    private void checkConnectionAndLoad() {
        if (!AppNetworkStatus.getInstance(this).isOnline()) {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
        loadDownloadsFragment();
    }

    private void loadDownloadsFragment() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean isShowRecentDownloaded = extras.getBoolean("isShowRecentDownloaded", false);
            String tag = extras.getString("tag_download");
            // The empty branch is the accepted case; only the else branch warns and finishes.
            if (isShowRecentDownloaded || (tag != null && !tag.equals(""))) {
            } else {
                //DO something for tag not found
                Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                finish();
            }
            downloadTag = tag;
            // The tag is written into the Bundle that becomes the fragment's arguments; a missing
            // tag stores null.
            extras.putString("tag_download", tag);
            subjectName = extras.getString("subjectName");
            // back_button defaults to true, so the up arrow shows unless the caller turns it off.
            showBackButton = extras.getBoolean("back_button", true);
            setupActionBar();
            Handler mHandler = new Handler(Looper.myLooper());
            // The transaction is posted to the current looper, so it runs after onCreate returns.
            // If the container already holds a fragment, for example one the FragmentManager
            // restored after recreation, nothing is added, which avoids a duplicate.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().findFragmentById(R.id.content) != null)
                        return;
                    Fragment fragment = new SubjectsFragment();
                    fragment.setArguments(extras);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, fragment);
                    transaction.commit();
                }
            });
        } else {
            finish();
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (showBackButton) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            SupportUtil.actionBarColor(this, actionBar);
            // Without a subjectName extra, the action bar keeps its existing title.
            if (!TextUtils.isEmpty(subjectName)) {
                actionBar.setTitle(subjectName);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_downloaded, menu);
        return true;
    }

}
