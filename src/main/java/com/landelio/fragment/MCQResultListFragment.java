/*
 * Lists saved test results for the category held by the presenter. Loading is deferred: initUI
 * loads at once only when the property's isLoadUI is true, onRefreshFragment loads once if nothing
 * has loaded yet, and onResume reloads after that. The repository is given a copy of the current
 * rows and the query, and replies through onResultLoaded, which refills the list the adapter
 * shows. Click type 2 opens the solution view and type 1 opens the result analysis. Any other type
 * restarts the test, after marking it attempted and saving statistics.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.util.ConfigUtil;
import com.google.gson.Gson;
import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.adapter.MCQResultAdapter;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

import java.util.ArrayList;

public class MCQResultListFragment extends MCQBaseFragment implements MCQResultAdapter.OnCustomClick, MCQRepository.ResultCallback {

    private Activity activity;
    private MCQRepository dbUtil;
    /**
     * The same instance is given to the adapter, so it is refilled in place and never reassigned.
     */
    private ArrayList<MCQResultBean> resultBeen = new ArrayList<>();
    private MCQResultAdapter mAdapter;
    private View llNoData, view;
    private TextView tvNoData;
    /**
     * True once a load has happened or was requested up front; it gates the reload in onResume.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_mock_result_list, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, such as after a test started from here, but only
        // once a first load has happened.
        if (isLoaded) {
            loadData();
        }
    }

    @Override
    public void onRefreshFragment() {
        // Only the first refresh loads; later ones rely on onResume for updates.
        if (!isLoaded){
            loadData();
            isLoaded = true;
        }
    }

    private void loadData() {
        // Without a category property there is no query, so nothing loads and the list stays as it
        // is.
        if (presenter.getCategoryProperty() == null) {
            return;
        }
        // dbUtil may still be null when onRefreshFragment runs before initUI, so it is fetched
        // here if needed.
        initObjects();
        // A copy is passed, so the adapter's list changes only in onResultLoaded.
        dbUtil.fetchTestResult(new ArrayList<>(resultBeen), presenter.getCategoryProperty().getQuery(),this);
    }

    private void initObjects() {
        if (dbUtil == null) {
            dbUtil = MCQRepository.getInstance(activity);
        }
    }

    @Override
    public void initUI() {
        dbUtil = MCQRepository.getInstance(activity);
        initView(view);
        // When isLoadUI is false, the load waits for the first onRefreshFragment.
        isLoaded = presenter.getCategoryProperty().isLoadUI();
        if (isLoaded) {
            loadData();
        }
    }

    private void initView(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        // Exceptions thrown while laying out children are logged instead of propagating.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(getClass(), "initViews"), e.toString());
                }
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        // The refresh layout is present but its pull gesture is turned off; reloads come only from
        // the lifecycle calls.
        swipeRefreshLayout.setEnabled(false);
        llNoData = v.findViewById(R.id.ll_no_data);
        tvNoData = v.findViewById(R.id.tv_no_data);

        //set adapter
        recyclerView.setAdapter(mAdapter = new MCQResultAdapter(resultBeen, this, presenter.getCategoryProperty().getTitle()));
    }


    @Override
    public void onCustomItemClick(int pos, int type) {
        // Being offline only shows a toast; the click is still handled.
        if (!ConfigUtil.isConnected(activity)) {
            MCQUtil.showToastInternet(activity);
        }

        if (type == 2) {
            openMCQSolution(pos);
        } else {
            onCustomItemClick(pos, type == 1);
        }
    }

    private void onCustomItemClick(int pos, boolean isAnalysis) {
        // Positions past the end of the list are ignored without feedback.
        if (resultBeen.size() > pos) {
            MCQResultBean resultBean = resultBeen.get(pos);
            if (isAnalysis) {

                MCQTestProperty property = new MCQTestProperty();
                property.setCategoryProperty(presenter.getCategoryProperty());

                // The result screen is rebuilt from the counts, title, id and time stored with the
                // result row.
                property.setCorrectAns(resultBean.getCorrectAns())
                        .setNumberOfQue(resultBean.getNumberQue())
                        .setWrongAns(resultBean.getWrongAns())
                        .setTestTitle(resultBean.getTitle())
                        .setTestId(resultBean.getId())
                        .setTimeTaken(resultBean.getTimeTaken())
                        .setUpdate(true);
                // The stored JSON is optional; without it the result screen gets only the counts
                // set above.
                if (!MCQUtil.isEmptyOrNull(resultBean.getData())) {
                    MCQResultDataBean dataBean = new Gson().fromJson(resultBean.getData(), MCQResultDataBean.class);
                    property.setResultDataBean(dataBean);
                    property.setMockBean(dataBean.getMockHomeBean());
                }
                McqSdkManager.getInstance().showResult(activity, property);
            } else {
                if (!MCQUtil.isEmptyOrNull(resultBean.getData())) {
                    MCQResultDataBean dataBean = new Gson().fromJson(resultBean.getData(), MCQResultDataBean.class);
                    if (dataBean != null && dataBean.getMockHomeBean() != null) {

                        // The test id comes from the result row's mock test id, and the category
                        // property is narrowed by getQuery to this category and mock test.
                        MCQTestProperty property = new MCQTestProperty()
                                .setMockBean(dataBean.getMockHomeBean())
                                .setSolution(false)
                                .setTestId(resultBean.getMockTestId())
                                .setTime(-1)
                                .setTestTitle(resultBean.getTitle())
                                .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), getQuery(pos)));

                        // Update and save activity test data into database
                        dbUtil.updateSingleMockDatabase("is_attempted", dataBean.getMockTestId(), presenter.getCategoryProperty().getCatId());

                        // Save test statistics
                        new TaskSaveStatistics(activity, dataBean.getMockTestId(), presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getSubCatId()).execute();

                        // Open mock test screen
                        McqSdkManager.getInstance().startTest(MCQResultListFragment.this.getActivity(), property);
                    } else {
                        // Shown when the stored JSON has no mock home bean or decodes to null.
                        MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
                    }
                } else {
                    // Shown when the result row has no stored data at all.
                    MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
                }

            }
        }
    }

    private void openMCQSolution(int pos) {
        // Needs both a valid position and stored JSON; otherwise the toast at the end is shown.
        if (resultBeen.size() > pos && !MCQUtil.isEmptyOrNull(resultBeen.get(pos).getData())) {
            MCQResultDataBean dataBean = new Gson().fromJson(resultBeen.get(pos).getData(), MCQResultDataBean.class);
            if (dataBean != null && dataBean.getMockHomeBean() != null) {
                // Unlike the retake path, the id, title, time and query all come from the decoded
                // data rather than the result row.
                MCQTestProperty property = new MCQTestProperty().setTestId(dataBean.getMockTestId())
                        .setTestTitle(dataBean.getTestTitle()).setSolution(true).setTime(dataBean.getTime())
                        .setResultDataBean(dataBean).setMockBean(dataBean.getMockHomeBean())
                        .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), dataBean.getQuery()));

                McqSdkManager.getInstance().startTest(activity, property);
            } else {
                MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
            }
        } else {
            MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
        }
    }

    /**
     * For category 5 and mock test 12 this gives "cat_id=5 AND mock_test_id=12".
     */
    private String getQuery(int pos) {
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + resultBeen.get(pos).getMockTestId();
    }

    @Override
    public void onResultLoaded(ArrayList<MCQResultBean> resultBeen) {
        // Copies the loaded rows, on the main thread, into the list the adapter shows.
        this.resultBeen.clear();
        // The field is refilled in place so the adapter keeps the same list.
        this.resultBeen.addAll(resultBeen);

        // When the fragment is no longer added, the list is still updated but no views are
        // touched.
        if (isAdded()) {
            // The size check uses the parameter, which hides the field, and after the copy both
            // have the same size. An empty result shows the no-data views and hides the progress
            // bar, and the adapter is not notified in that branch.
            if (this.resultBeen == null || mAdapter == null || resultBeen.size() <= 0) {
                MCQUtil.showNoDataViews(llNoData);
                if (view != null && view.findViewById(R.id.progressBar) != null) {
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            } else {
                if (llNoData != null) {
                    llNoData.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
