/*
 * Shows one subject's finished and paused tests as rows and reopens each test through the MCQ
 * library. The results are read from the MCQ library's storage off the UI thread. Each stored bean
 * becomes a DetailInfo row for ResultAdapter. A row click looks its bean up again by position to
 * build the MCQTestProperty for the analysis, a retake or the solutions.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQUtil;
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
 * from). As in the MCQ library's own results list, a finished result opens its analysis, its
 * solution button the test's questions with their answers, and retake the test again.
 */
public class ResultListActivity extends AdHostActivity implements ResultAdapter.OnResultClickListener {

    /**
     * Rows the adapter draws. Index i here and index i in stored are the same test.
     */
    private final ArrayList<DetailInfo> results = new ArrayList<>();
    /**
     * Beans in load order. onResultClick indexes this list by adapter position, so it must be
     * filled together with results and in the same order.
     */
    private final ArrayList<MCQResultBean> stored = new ArrayList<>();
    private VideoItem subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_cat);
        subject = (VideoItem) getIntent().getSerializableExtra("data");
        // Without a subject there is no category id to query, so the screen closes before anything
        // reads it.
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
        // The adapter holds the live results list, which stays empty until loadResults fills it
        // and calls notifyDataSetChanged.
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
            ArrayList<MCQResultBean> found = new ArrayList<>();
            database.runInTransaction(() -> {
                // Matches the category column against the subject's id as text; an id of 12
                // queries "12".
                database.loadResults(found, NcertDatabase.catIdColumn + "=?", String.valueOf(subject.getVideoId()));
                return null;
            });
            return found;
        }, loaded -> {
            // Appends rather than replaces. onCreate is the only caller, so the lists are filled
            // once.
            stored.addAll(loaded);
            for (MCQResultBean bean : loaded) {
                DetailInfo result = new DetailInfo();
                result.setSubject(bean.getTitle());
                // DetailInfo fields carry result values under other names: depth holds the
                // question count, sequence the correct answers, chapter the time taken and topic
                // the date.
                result.setDepth(bean.getNumberQue());
                result.setSequence(bean.getCorrectAns());
                result.setChapter(bean.getTimeTaken());
                result.setTopic(bean.getDate());
                result.setCompleted(bean.isCompleted());
                results.add(result);
            }
            list.getAdapter().notifyDataSetChanged();
            // An empty list shows the no-data view; otherwise it is hidden.
            if (results.isEmpty()) {
                SupportUtil.showNoData(findViewById(R.id.ll_no_data));
            } else {
                findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a row's result with the analysis of its stored data (code 1), the test again (0), or
     * the test in solution mode (2), the way MCQResultListFragment does.
     */
    @Override
    public void onResultClick(int position, int code) {
        MCQResultBean bean = stored.get(position);
        // The stored JSON is parsed only when present. Without it, data is null and neither a
        // retake nor the solutions can open.
        MCQResultDataBean data = MCQUtil.isEmptyOrNull(bean.getData()) ? null : new Gson().fromJson(bean.getData(), MCQResultDataBean.class);
        MCQTestProperty property = new MCQTestProperty().setTestTitle(bean.getTitle())
                .setCategoryProperty(MCQUtil.getCatProperty("translater_host_2", subject.getVideoId()).setTitle(subject.getTitle()));
        // Code 1 shows the analysis from the stored counts, with update set. The parsed data and
        // its mock bean are attached only when they exist.
        if (code == 1) {
            property.setTestId(bean.getId()).setNumberOfQue(bean.getNumberQue()).setCorrectAns(bean.getCorrectAns())
                    .setWrongAns(bean.getWrongAns()).setTimeTaken(bean.getTimeTaken()).setUpdate(true);
            if (data != null) {
                property.setResultDataBean(data).setMockBean(data.getMockHomeBean());
            }
            McqApplication.getInstance().getMcqManager().showResult(this, property);
        } else if (data != null && data.getMockHomeBean() != null) {
            property.getCategoryProperty().setQuery(data.getQuery());
            property.setTestId(bean.getMockTestId()).setMockBean(data.getMockHomeBean()).setSolution(code == 2)
                    .setTime(code == 2 ? data.getTime() : -1).setResultDataBean(code == 2 ? data : null);
            McqApplication.getInstance().getMcqManager().startTest(this, property);
        } else {
            MCQUtil.showToastCentre(this, "Sorry, This feature is not available on this.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
