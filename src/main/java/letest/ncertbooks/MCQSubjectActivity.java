/*
 * Lists the subjects of one MCQ category. Rows cached in the local database are shown first. Then,
 * once per screen, the subcategories are requested from the server, saved to the database and the
 * list is reloaded from it. Tapping a subject builds a CategoryItem and passes it to
 * McqApplication.openCategory. A launch from a notification opens the test list for the attached
 * item at once.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.model.StatisticsEntry;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import letest.ncertbooks.adapter.SubjectAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class MCQSubjectActivity extends BaseStatsAdsActivity implements SubjectAdapter.OnItemClickListener2 {

    private RecyclerView recyclerView;
    private String categoryTitle;
    private int categoryId;
    /**
     * Shared with the adapter. It is refilled in place, and only on the main-thread completion
     * callback.
     */
    private ArrayList<VideoItem> subjects = new ArrayList<>();
    private SubjectAdapter subjectAdapter;
    /**
     * loadFromNetwork starts true and is cleared before the first request, so the server is asked
     * only once.
     */
    private boolean loadFromNetwork = true, fromNotification = false, isMcqSubCat = true;
    private TextView noDataText;
    private View noDataLayout, progressBar;
    private NcertDatabase contentRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_cat);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
        // Only warns; loading still goes ahead from the database.
        if (!AppNetworkStatus.getInstance(this).isOnline()) {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
        readIntentExtras();
        setupActionBar();
        initViews();
        // null means there is no fresh data to save, only a database read.
        loadSubjects(null);
    }

    private void hideNoData() {
        // A new adapter is created each time rows exist, instead of notifying the old one.
        noDataLayout.setVisibility(View.GONE);
        setupAdapter();
    }

    private void setupAdapter() {
        subjectAdapter = new SubjectAdapter(this, subjects, this);
        recyclerView.setAdapter(subjectAdapter);
    }

    private void loadSubCategories() {
        // Cleared before the request, so the loadSubjects call that follows a successful reply
        // does not fetch again.
        loadFromNetwork = false;
        if (!SupportUtil.isNotConnected(this)) {
            NetworkUtil.getSubCatForMCQ(categoryId, new Response.Callback() {
                @Override
                public void onSuccess(Object result) {
                    handleSubjects((List<VideoItem>) result);
                }

                public void handleSubjects(List<VideoItem> subjectList) {
                    // A null or empty reply is treated the same as a failure.
                    if (subjectList != null && subjectList.size() > 0) {
                        loadSubjects(subjectList);
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showNoData();
                }
            });
        } else {
            showNoData();
        }
    }

    private void showNoData() {
        // Hides the progress bar, but any rows already listed stay visible. The message depends on
        // connectivity at this moment.
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(SupportUtil.isNotConnected(this) ? "No internet connection. " : "No Data");
    }

    private void openTestList(VideoItem item) {
        Intent intent = new Intent(this, MCQTestListActivity.class);
        // The key is "title" and the value is the whole item. MCQTestListActivity reads it back
        // under that same key.
        intent.putExtra("title", item);
        startActivity(intent);
    }

    private void readIntentExtras() {
        categoryTitle = getIntent().getStringExtra("title");
        categoryId = getIntent().getIntExtra("cat_id", 0);
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        isMcqSubCat = getIntent().getBooleanExtra("is_mcq_sub_cat", true);
        StatisticsEntry levels = new StatisticsEntry(categoryId, categoryTitle);
        addStatistics(levels);
        if (fromNotification) {
            // The test list opens straight from onCreate, and this screen is not finished, so it
            // stays underneath.
            openTestList((VideoItem) getIntent().getSerializableExtra("notification"));
        }
        // Must be set before loadSubjects runs in onCreate, because the background task uses it.
        contentRepository = AppInitApplication.getAppInstance().getLocalStore();
    }

    private void initViews() {
        noDataLayout = findViewById(R.id.ll_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        progressBar = findViewById(R.id.player_progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {
        // Offline only warns; the category still opens.
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        }
        CategoryItem item = new CategoryItem();
        item.setHost("translater_host_2");
        // The subject's video id becomes the category number, and the sub-category flag comes from
        // the intent (default true).
        item.setCategoryNumber(subjects.get(position).getVideoId());
        item.setSubCat(isMcqSubCat);
        item.setImageResId(R.drawable.mcq_test);
        item.setTitle(subjects.get(position).getTitle());
        McqApplication.getInstance().openCategory(this, item);
    }

    private void loadSubjects(final List<VideoItem> list) {
        final TaskRunner taskRunner = TaskRunner.getInstance();
        // Rows are collected into a separate list on the background task, so subjects changes only
        // in the callback.
        final ArrayList<VideoItem> loaded = new ArrayList<>();
        taskRunner.executeAsync(new Callable() {
            @Override
            public Object call() throws Exception {
                return doWork();
            }

            public Void doWork() throws Exception {
                contentRepository.runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return saveAndLoad();
                    }

                    public Void saveAndLoad() {
                        // Store fresh server data first, then reload the list from the database
                        if (list != null && list.size() > 0) {
                            contentRepository.saveCategories(list, categoryId);
                        }
                        contentRepository.loadCategoriesWithViews(true, categoryId, loaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback() {
            @Override
            public void onComplete(Object result) {
                handleResult((Void) result);
            }

            public void handleResult(Void result) {
                subjects.clear();
                subjects.addAll(loaded);
                // With rows, a fresh adapter is set; with none, an existing adapter is only told
                // that the data changed.
                if (subjects != null && subjects.size() > 0) {
                    hideNoData();
                } else if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
                if (loadFromNetwork) {
                    loadSubCategories();
                }
            }
        });
    }
}
