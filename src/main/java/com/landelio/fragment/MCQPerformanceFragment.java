/*
 * Shows the user's performance across tests as one scrolling list. On view creation it reads the
 * report property from the arguments. It may then append locally stored test entries, and it
 * always fetches performance entries from the server. Server entries go to a background task that
 * computes an average and summary rows inside one database transaction. When offline, it shows the
 * no-data view and registers a connectivity listener, keyed by this fragment's hashCode, that
 * retries the fetch; onDestroy removes that listener. Adapter clicks either download a test
 * property for retake or solution, or open the result screen.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.network.ConnectivityListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.helper.task.TaskRunner;
import com.landelio.McqContentLoader;
import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.adapter.MCQPerformanceTestListAdapter;
import com.landelio.bean.MCQTestBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.load.LoadCallback;
import com.landelio.model.MCQReportProperty;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQPerformanceFragment extends Fragment implements MCQCallback.OnItemClickListener<MCQTestEntity> {

    /**
     * Passed to the adapter by reference in initView, so rows are added here in place and the
     * adapter is then notified. Rows are only appended or inserted, never cleared, so local and
     * server rows end up side by side.
     */
    private final List<MCQTestEntity> mTestList = new ArrayList<>();
    private Activity activity;
    private MCQNetworkUtil networkUtil;
    private View viewNoData;
    private MCQPerformanceTestListAdapter adapterTestList;
    private ShimmerFrameLayout mShimmerViewContainer;

    private MCQReportProperty reportProperty;
    /**
     * Written by processServerData on the background task and then reused for the summary row's
     * average.
     */
    private int mAverageMarks = 0;
    /**
     * Keeps its last value (initially 0) when no max/min summary item is produced, and that value
     * goes into the test-count string.
     */
    private int mNoOfTestCount = 0;
    private String host;
    private String userId;

    private McqContentLoader mcqTestHandler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_mock_performance, container, false);

        activity = getActivity();
        networkUtil = MCQNetworkUtil.getInstance(activity);
        mcqTestHandler = new McqContentLoader(activity);

        // Views and adapter must exist before either loader runs, because loadList and
        // showProgressBar touch adapterTestList, viewNoData and the shimmer container.
        initView(view);
        // Must run before loadDataFromServer, which sends userId and host with the request.
        getIntentData();
        // A null property or a false flag skips the local load, so only server rows are shown.
        if (reportProperty != null && reportProperty.isEnableTestReformEffect()) {
            loadLocalData(); // get local DB data
        }
        loadDataFromServer(); // get server data and merge with local DB data
        return view;
    }

    private void getIntentData() {
        // The instanceof test covers both a missing key and a value of another type.
        if (getArguments() != null && getArguments().getSerializable("cat_property") instanceof MCQReportProperty) {
            reportProperty = (MCQReportProperty) getArguments().getSerializable("cat_property");
            userId = reportProperty.getUserId();
            host = reportProperty.getHost();
        } else {
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
                    Logger.leak("categoryProperty", "Or miss match intent.putExtra flag of categoryProperty, Must be use MCQConstant.CAT_PROPERTY"));
        }
    }

    private void initView(View view) {
        viewNoData = view.findViewById(R.id.ll_no_data);
        MCQUtil.showNoData(viewNoData, View.GONE);

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        RecyclerView rvTestList = view.findViewById(R.id.rv_test_list);
        rvTestList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapterTestList = new MCQPerformanceTestListAdapter(activity, mTestList, this);
        rvTestList.setAdapter(adapterTestList);
    }

    private void loadDataFromServer() {
        // When offline, the shimmer is hidden before the no-data view is shown, because
        // showProgressBar itself always hides the no-data view.
        if (!MCQUtil.isConnected(activity)) {
            showProgressBar(false);
            MCQUtil.showNoData(viewNoData, View.VISIBLE);
            // Without a config manager no listener is registered, so nothing retries the fetch
            // when the network returns.
            if (McqSdkManager.getInstance().getConfigManager() != null) {
                McqSdkManager.getInstance().getConfigManager().getNetworkMonitor()
                        .setConnectivityListener(hashCode(), new ConnectivityListener() {
                            @Override
                            public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                                // Retries when the config is loaded and the network is connected.
                                if (isConfigLoaded && isConnected) {
                                    // Shows the shimmer (which hides the no-data view) and
                                    // re-enters this method; if still offline, the same branch
                                    // runs again.
                                    showProgressBar(true);
                                    loadDataFromServer();
                                }
                            }
                        });
            }
        } else {
            networkUtil.fetchUserPerformanceData(userId, host, new LoadCallback<List<MCQTestEntity>>() {
                @Override
                public void onSuccess(final List<MCQTestEntity> response) {
                    // The count is read before the insert, so it excludes the new entry: a
                    // response of 5 entries yields a string built with 5 and a list of 6.
                    // processServerData relies on this entry sitting at index 0.
                    response.add(0, new MCQTestEntity(1, getString(R.string.mcq_test_info_tag, response.size())));
                    processServerData(response);
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed fetch hides the shimmer and shows the no-data view, while any local
                    // rows already in the list stay.
                    showProgressBar(false);
                    MCQUtil.showNoData(viewNoData, View.VISIBLE);
                }
            });
        }
    }

    /**
     * Both branches end with the no-data view hidden, so callers that want it shown must call
     * showNoData afterwards.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            startShimmerAnimation();
        } else {
            stopShimmerAnimation();
        }
        MCQUtil.showNoData(viewNoData, View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in loadDataFromServer; with no config manager there is nothing
        // to remove.
        if (McqSdkManager.getInstance().getConfigManager() != null) {
            McqSdkManager.getInstance().getConfigManager().getNetworkMonitor()
                    .removeConnectivityListener(hashCode());
        }
    }

    private void loadLocalData() {
        // load locally stored test list
        mcqTestHandler.getStorage().fetchTestEntities(0, new MCQCallback<List<MCQTestEntity>>() {
            @Override
            public void onCallback(List<MCQTestEntity> list) {
                loadList(list);
                showProgressBar(false);
            }
        });
    }

    /**
     * Runs on a background task inside one database transaction, reading the local test map and
     * computing the average and the summary rows. On completion the summary rows go to the top of
     * mTestList and the server list is handed to loadList.
     */
    private void processServerData(final List<MCQTestEntity> response) {
        // Filled on the background task and read only in onComplete, after the task has finished.
        final List<MCQTestEntity> summaryRows = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<List<MCQTestEntity>>() {
            @Override
            public List<MCQTestEntity> call() throws Exception {
                final MockTestDatabase dbHelper = McqSdkManager.getInstance().getStorageHelper(activity);
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        HashMap<Integer, MCQTestBean> localTest = dbHelper.getTestBeanMap();
                        // The average comes from the server list checked against the local test
                        // map read just above within the same transaction.
                        mAverageMarks = PerformanceHelper.processServerList(response, localTest);
                        MCQTestEntity item = PerformanceHelper.calculateMaxAndMinPercentage(activity, response, mAverageMarks);
                        // A null item only skips the max/min summary row; the count row below is
                        // still built.
                        if (item != null) {
                            mNoOfTestCount = item.getNumberOfTestCount();
                            summaryRows.add(0, item);
                        }
                        // Uses mNoOfTestCount as set above, or its previous value when the item
                        // was null.
                        MCQTestEntity obj = new MCQTestEntity(4,
                                getString(R.string.mcq_test_tag, mNoOfTestCount));
                        obj.setPercentageAverage(mAverageMarks);

                        // Index 0 is the info entry added in onSuccess, so the count row's list
                        // holds only real server entries. subList returns a view backed by
                        // response.
                        obj.setList(response.subList(1, response.size()));
                        // Both rows are inserted at index 0, so this count row ends up ahead of
                        // the max/min item.
                        summaryRows.add(0, obj);
                        return null;
                    }
                });
                // The full response, including the info entry, is returned and later appended
                // after any local rows.
                return response;
            }
        }, new TaskRunner.Callback<List<MCQTestEntity>>() {
            @Override
            public void onComplete(List<MCQTestEntity> result) {
                // Final order: count row, max/min item if present, any local rows already loaded,
                // then the info entry and server rows appended by loadList.
                mTestList.addAll(0, summaryRows);
                loadList(result);
                showProgressBar(false);
            }
        });
    }

    private void loadList(List<MCQTestEntity> list) {
        // A null or empty list adds nothing and shows the no-data view, but the adapter is
        // notified either way. Server lists always carry the info entry, so they never take the
        // empty branch.
        if (list != null && list.size() > 0) {
            mTestList.addAll(list);
        }
        if (list == null || list.size() <= 0) {
            MCQUtil.showNoData(viewNoData, View.VISIBLE);
        }
        adapterTestList.notifyDataSetChanged();
    }

    @Override
    public void onRetakeClicked(View view, final MCQTestEntity data) {
        if (mcqTestHandler != null) {
            mcqTestHandler.downloadTestProperty(data.getTestId(), false, true);
        }
    }

    @Override
    public void onSolutionClicked(View view, final MCQTestEntity data) {
        if (mcqTestHandler != null) {
            mcqTestHandler.downloadTestProperty(data.getTestId(), true, false);
        }
    }

    @Override
    public void onItemClicked(View view, final MCQTestEntity data) {
        // Opens the stored result for this test. Bottom buttons are hidden when the test is not
        // downloaded, and the category property is built from this fragment's host and the entry's
        // category id.
        MCQTestProperty property = new MCQTestProperty();
        property.setGlobalResult(true);
        property.setResultMaintain(true);
        property.setHideBottomButtons(!data.isDownloaded());
        property.setTestId(data.getTestId());
       property.setCategoryProperty(MCQUtil.getCatProperty(host,data.getCategoryId()));
        McqSdkManager.getInstance().showResult(activity, property);
    }

    /**
     * The container is shown while the shimmer runs and hidden when it stops.
     */
    private void startShimmerAnimation() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

}
