package letest.ncertbooks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;

import cbse.mcq.test.R;
import letest.ncertbooks.adapter.ResultAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.DetailInfo;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The stored results of a subject's tests ("data": the subject of the test list this opens
 * from). A finished result, or its solution button, opens its score in the MCQ library's result
 * screen; retake goes back to the subject's test list to start the test again.
 */
public class ResultListActivity extends AdHostActivity implements ResultAdapter.OnResultClickListener {

    private final ArrayList<DetailInfo> results = new ArrayList<>();
    private VideoItem subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_cat);
        subject = (VideoItem) getIntent().getSerializableExtra("data");
        if (subject == null) {
            SupportUtil.showToastCentre(this, "Error, please try later.");
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(subject.getTitle());
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
        RecyclerView list = findViewById(R.id.itemsRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ResultAdapter(results, this, subject.getTitle()));
        loadResults(list);
    }

    /**
     * The subject's results as the MCQ library stored them when its tests ran (a paused test is
     * not completed).
     */
    private void loadResults(RecyclerView list) {
        MockTestDatabase database = McqApplication.getInstance().getMcqManager().getStorageHelper(getApplicationContext());
        TaskRunner.getInstance().executeAsync(() -> {
            ArrayList<MCQResultBean> stored = new ArrayList<>();
            database.runInTransaction(() -> {
                database.loadResults(stored, NcertDatabase.catIdColumn + "=?", String.valueOf(subject.getVideoId()));
                return null;
            });
            return stored;
        }, stored -> {
            for (MCQResultBean bean : stored) {
                DetailInfo result = new DetailInfo();
                result.setSubject(bean.getTitle());
                result.setPageCount(bean.getMockTestId());
                result.setDepth(bean.getNumberQue());
                result.setSequence(bean.getCorrectAns());
                result.setScore(bean.getWrongAns());
                result.setChapter(bean.getTimeTaken());
                result.setTopic(bean.getDate());
                result.setCompleted(bean.isCompleted());
                results.add(result);
            }
            list.getAdapter().notifyDataSetChanged();
            if (results.isEmpty()) {
                SupportUtil.showNoData(findViewById(R.id.ll_no_data));
            } else {
                findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResultClick(int position, int code) {
        if (code == 0) {
            finish();
            return;
        }
        DetailInfo result = results.get(position);
        MCQTestProperty property = new MCQTestProperty()
                .setCategoryProperty(new MCQCategoryProperty().setCatId(subject.getVideoId()).setTitle(subject.getTitle()))
                .setTestId(result.getPageCount())
                .setTestTitle(result.getSubject())
                .setNumberOfQue(result.getDepth())
                .setCorrectAns(result.getSequence())
                .setWrongAns(result.getScore())
                .setTimeTaken(result.getChapter());
        McqApplication.getInstance().getMcqManager().showResult(this, property);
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
