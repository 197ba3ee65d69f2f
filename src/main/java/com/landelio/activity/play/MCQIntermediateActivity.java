/*
 * Offers three choices for a category, labelled from TRAINING or CHALLENGE depending on the "data"
 * extra. onCreate reads the category property, finishing if it is absent, plus the category id and
 * the title, then labels and wires the three rows. onClick turns the tapped row into an index from
 * 0 to 2. In training, the first two open MCQSelectCategoryActivity for one sub-category or
 * several. The third training choice and all three challenge choices run startCategoryTest,
 * untimed in training and timed from CHALLENGE_TIME in a challenge.
 */
package com.landelio.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;

/**
 * Three choices for the category "cat_id". Training ("data" true): one sub-category, a group of
 * them, or the whole category. Challenge: the whole category in 20, 15 or 10 minutes.
 */
public class MCQIntermediateActivity extends AdsActivity implements View.OnClickListener {

    private static final String[] TRAINING = {"Individual", "Group", "All"};
    private static final String[] CHALLENGE = {"Beginner", "Intermediate", "Advanced"};
    /**
     * Matched to CHALLENGE by index: Beginner 20, Intermediate 15 and Advanced 10 minutes.
     */
    private static final int[] CHALLENGE_TIME = {20, 15, 10};

    private MCQCategoryProperty property;
    private boolean isTraining;
    private int catId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_intermediate);
        property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        if (property == null) {
            MCQUtil.showErrorToastAndFinish("Invalid category property", this);
            return;
        }
        // A missing "data" extra means training.
        isTraining = getIntent().getBooleanExtra("data", true);
        // Falls back to the property's own category id when no "cat_id" extra is given.
        catId = getIntent().getIntExtra("cat_id", property.getCatId());
        title = getIntent().getStringExtra("Title");
        MCQUtil.setupToolBar(getSupportActionBar(), title);
        int[] rows = {R.id.ll_one, R.id.ll_two, R.id.ll_three};
        int[] labels = {R.id.tv_one, R.id.tv_two, R.id.tv_three};
        // rows and labels list the views in the same order, so index i labels and wires the same
        // row.
        for (int i = 0; i < rows.length; i++) {
            ((TextView) findViewById(labels[i])).setText((isTraining ? TRAINING : CHALLENGE)[i]);
            findViewById(rows[i]).setOnClickListener(this);
        }
        MCQNetworkApi.setSmartBannerAdsOnViewForChild((RelativeLayout) findViewById(R.id.rl_ads), this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than ll_one and ll_two counts as the third row; only the three rows are
        // registered.
        int choice = v.getId() == R.id.ll_one ? 0 : v.getId() == R.id.ll_two ? 1 : 2;
        // Training "Group" gives choice 1, opening the picker with is_multiple true and title
        // "Group"; training "All" gives startCategoryTest(0); challenge "Intermediate" gives
        // startCategoryTest(15).
        if (isTraining && choice < 2) {
            Intent intent = new Intent(this, MCQSelectCategoryActivity.class);
            intent.putExtra("cat_id", catId);
            intent.putExtra("is_multiple", choice == 1);
            intent.putExtra("cat_property", property);
            intent.putExtra("Title", TRAINING[choice]);
            startActivity(intent);
        } else {
            startCategoryTest(isTraining ? 0 : CHALLENGE_TIME[choice]);
        }
    }

    /**
     * Downloads the latest questions of the whole category unless enough are stored, then starts a
     * test of 20 of them.
     */
    private void startCategoryTest(int testTime) {
        String query = "cat_id=" + catId;
        // The whole category is queried as "cat_id=" plus its id, so category 7 gives "cat_id=7".
        McqSdkManager.getInstance().getContentLoader(this).downloadTestByGrandCat(property.getHost(), query, catId, catId, 20,
                (isDownloaded, message) -> {
                    // On success the test starts and this screen finishes, so Back does not return
                    // to it; on failure a toast shows and the screen stays.
                    if (isDownloaded) {
                        McqSdkManager.getInstance().startMockTest(this, MCQUtil.getMockHomeBean(title, catId, testTime, 1), MCQUtil.getCatProperty(property, catId, query), false);
                        finish();
                    } else {
                        MCQUtil.showToastCentre(this, "Error in downloading");
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
