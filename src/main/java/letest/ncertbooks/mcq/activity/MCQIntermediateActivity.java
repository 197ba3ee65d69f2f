/*
 * Shows three choices and starts an MCQ test for the category passed in the intent. onCreate reads
 * the extras, binds the three label and icon views, registers clicks, and fills the views from
 * either the mode labels or the level labels, chosen by the boolean "data" extra. In the mode
 * layout, the first two choices open SelectCategoryActivity and the third downloads questions
 * directly. In the level layout, each choice sets a test time of 20, 15 or 10 and then downloads.
 * After a successful download, startTest hands the category filter and a test bean to
 * McqApplication and closes this screen.
 */
package letest.ncertbooks.mcq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cbse.mcq.test.R;

import com.midanix.AdsActivity;
import com.helper.util.BaseUtil;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQTest;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.utils.SupportUtil;

public class MCQIntermediateActivity extends AdsActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * testTime stays 0 until a level choice sets it. So mode-layout downloads and
     * SelectCategoryActivity launches carry 0.
     */
    private int catId, position, testTime = 0;
    private CategoryItem config;
    private boolean isIndividualMode;
    private TextView[] labels;
    private ImageView[] iconViews;
    /**
     * filterQuery is set in readExtras to the NcertDatabase category column equal to catId, and is
     * reused for both the download and the test.
     */
    private String title, filterQuery = "";

    private NcertDatabase historyDao;

    /**
     * Both label arrays hold three entries, matching the three views in bindViews. populateModes
     * indexes labels by array position, so a longer array would run past the views.
     */
    private String[] modeLabels = {"Individual", "Group", "All"};
    private String[] levelLabels = {"Beginner", "Intermediate", "Advanced"};

    private int[] modeIcons = new int[]{
            R.drawable.ic_individual, R.drawable.ic_group, R.drawable.ic_all};

    private int[] levelIcons = new int[]{
            R.drawable.ic_beginner, R.drawable.ic_intermediate, R.drawable.ic_advance};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_inter);
        activity = this;
        // readExtras must run before populateModes, because isIndividualMode picks the array set.
        // bindViews must also run first, because it fills the labels and iconViews arrays that
        // populateModes writes to.
        readExtras();
        bindViews();
        setClickListeners();
        populateModes();


        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), MCQIntermediateActivity.this);

    }

    private void bindViews() {
        iconViews = new ImageView[3];
        labels = new TextView[3];

        labels[0] = findViewById(R.id.tv_mcq_one);
        labels[1] = findViewById(R.id.tv_mcq_two);
        labels[2] = findViewById(R.id.tv_mcq_three);

        iconViews[0] = findViewById(R.id.iv_mcq_one);
        iconViews[1] = findViewById(R.id.iv_mcq_two);
        iconViews[2] = findViewById(R.id.iv_mcq_three);
    }

    private void setClickListeners() {
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);
    }

    private void populateModes() {
        String[] textArray = isIndividualMode ? modeLabels : levelLabels;
        int[] iconId = isIndividualMode ? modeIcons : levelIcons;
        for (int i = 0; i < textArray.length; i++) {
            labels[i].setText(textArray[i]);
            iconViews[i].setImageResource(iconId[i]);
        }
    }

    private void readExtras() {
        // "data" defaults to true, so a missing extra shows the mode layout.
        isIndividualMode = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");
        config = (CategoryItem) getIntent().getSerializableExtra("cat_property");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        historyDao = AppInitApplication.getAppInstance().getLocalStore();

        // For example, catId 4 gives the category column followed by "=4".
        filterQuery = NcertDatabase.catIdColumn + "=" + catId;
    }

    @Override
    public void onClick(View v) {
        // When offline, a toast is shown but the click is still handled below.
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        }
        switch (v.getId()) {
            case R.id.ll_one:
                if (isIndividualMode) {
                    // Individual opens the picker in single-select mode and Group opens it in
                    // multi-select mode, through the boolean passed to openSelectCategory.
                    openSelectCategory(false, modeLabels[0]);
                } else {
                    testTime = 20;
                    downloadMcq();
                }
                break;

            case R.id.ll_two:
                if (isIndividualMode) {
                    openSelectCategory(true, modeLabels[1]);
                } else {
                    testTime = 15;
                    downloadMcq();
                }
                break;

            case R.id.ll_three:
                if (isIndividualMode) {
                    // The third mode choice downloads the whole category with testTime left
                    // unchanged.
                    downloadMcq();
                } else {
                    testTime = 10;
                    downloadMcq();
                }
                break;

        }
    }


    private void openSelectCategory(boolean isMultipleSelect, String title) {
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        // The boolean goes under "data", which SelectCategoryActivity reads as its multi-select
        // flag. The label becomes that screen's title.
        intent.putExtra("data", isMultipleSelect);
        intent.putExtra("cat_property", config);
        intent.putExtra("title", title);
        intent.putExtra("_Click_Article", testTime);

        startActivity(intent);
    }

    private void downloadMcq() {
        // The dialog is hidden in the callback on both success and failure. catId is passed both
        // as the id and as the grand category id.
        BaseUtil.showDialog(this, "Downloading...", true);
        SupportUtil.downloadMCQWithGrandCatID(config.getHost(), filterQuery, catId, catId, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isCompleted, String string) {
                BaseUtil.hideDialog();
                if (isCompleted) {
                    startTest(filterQuery);
                } else {
                    SupportUtil.showToastCentre(activity, "Error , Please try later");
                }
            }
        });
    }

    private void startTest(String query) {
        McqApplication.getInstance().startMockTest(config, catId, query, buildTestBean(), false);
        // finish runs after the test is started, so pressing back from the test does not return to
        // this screen.
        finish();
    }

    /**
     * The bean has no negative marking, one mark per question, answers visible, the chosen
     * testTime, and catId as its id.
     */
    private MCQMockHomeBean buildTestBean() {
        final MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0);
        bean.setTestMarks(0);
        bean.setTestTime(testTime);
        bean.setQuestMarks(1);
        bean.setTitle(title);
        bean.setSeeAnswer(true);
        bean.setId(catId);
        return bean;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_share) {
            // Shares with an empty text argument.
            SupportUtil.share("", this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
