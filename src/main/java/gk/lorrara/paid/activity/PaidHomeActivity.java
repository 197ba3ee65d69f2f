package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import gk.lorrara.paid.fragment.PaidHomeFragment;
import gk.lorrara.paid.util.SupportUtil;
import lorrara.paid.R;

/**
 * The paid section's home, the end of PaidManager's entry flow: the exams as tabs of packages
 * (PaidHomeFragment).
 */
public class PaidHomeActivity extends BaseAdAppCompatActivity {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Test Series");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PaidHomeFragment()).commit();
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ads_container), this);
    }

    /**
     * The base path of the images of the home's packages.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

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
