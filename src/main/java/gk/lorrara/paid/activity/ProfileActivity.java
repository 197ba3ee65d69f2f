/*
 * Shows the user's profile by placing a UserProfileFragment in the fragment container, under a
 * toolbar titled "Profile" with up navigation.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import lorrara.paid.R;
import gk.lorrara.paid.fragment.UserProfileFragment;

public class ProfileActivity extends BaseAdAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new UserProfileFragment())
                    .commit();
        }
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() closes the screen, but the event still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
