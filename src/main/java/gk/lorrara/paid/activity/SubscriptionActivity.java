/*
 * Shows subscription offers by hosting an OffersFragment, created with the boolean argument "type"
 * set to true, under a toolbar titled "Subscription Details". Up navigation finishes the screen.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import lorrara.paid.R;
import gk.lorrara.paid.fragment.OffersFragment;

public class SubscriptionActivity extends BaseAdAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);
        setupToolbar();
        OffersFragment offersFragment = new OffersFragment();
        Bundle args = new Bundle();
        args.putBoolean("type", true);
        offersFragment.setArguments(args);
        // A new fragment is built each time, but it is added only on first creation; after
        // recreation the FragmentManager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, offersFragment)
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subscription Details");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() closes the screen, and the event still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
