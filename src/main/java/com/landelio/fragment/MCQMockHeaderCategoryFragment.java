/*
 * Shows one category's mock tests in a RecyclerView: stored tests are read from the local
 * repository first, then the newest page is requested from the server and handed back to the
 * repository. The first load starts from onResume when isLoaded is already set, or otherwise from
 * onRefreshFragment. init fetches the category name and image maps once, then asks the repository
 * for the stored list, which arrives in onLoadMockTestList; on the first arrival that method also
 * issues the server request. homeBeen backs the adapter, and isFirstHit, isLoaded and canLoadMore
 * decide which step runs next. Item taps go to instructions, global result, solution, rank or
 * download-then-start, depending on the tap type and the test's attempted state.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.statistics.model.StatisticsEntry;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.adapter.MCQMockHeaderHomeAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQMockTestRankUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MCQMockHeaderCategoryFragment extends MCQBaseStatsFragment implements MCQNetworkUtil.MockTest, MCQRepository.CategoryCallback, MCQRepository.MockTestListCallback {
    /**
     * Cleared by showNoData after a network failure; loadMoreData requests another page only while
     * this is true.
     */
    private boolean canLoadMore = true;
    /**
     * Backs the adapter; it is refilled in place with clear and addAll, so the adapter keeps the
     * same list object.
     */
    private ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
    private MCQMockHeaderHomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvNoData;
    private Activity activity;
    private View llNoData;
    private View pbLoader;
    private ShimmerFrameLayout mShimmerViewContainer;
    private View viewLoadMore;
    private MCQRepository dbUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in initUI from the category query: true when the query lacks "is_attempted". Only this
     * tab pages, refreshes from the network and hides the empty message on the first pass.
     */
    private boolean isNotAttemptedTab = true;
    /**
     * True until the first server fetch is issued; while true, onLoadMockTestList starts that
     * fetch after showing stored data.
     */
    private boolean isFirstHit = true;
    private MCQNetworkUtil networkUtil;
    private View view;
    private boolean isTestCategory = false;
    /**
     * When true, every onResume reruns init; onRefreshFragment runs init only while it is false.
     */
    private boolean isLoaded = false;
    /**
     * Null until onCategoryLoaded; init treats a non-null image map as proof that the category
     * maps are already loaded.
     */
    private HashMap<Integer, String> hashMapCategoryNames = null;
    private HashMap<Integer, String> hashMapCategoryImages = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI reads from view, so it must not run before view is inflated here.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(AppResources.LayoutRes.fragment_mock_header_category, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void initUI() {
        // Repository and network helpers are taken from their getInstance methods rather than
        // created per fragment.
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQRepository.getInstance(activity);
        initViews();
        // For example, a query containing "is_attempted" makes this the attempted tab, which has
        // no load-more callback and no pull-to-refresh fetch.
        isNotAttemptedTab = !presenter.getCategoryProperty().getQuery().contains("is_attempted");
        // Pages flagged to load their UI at once start loading on resume; the others wait for
        // onRefreshFragment.
        if (presenter.getCategoryProperty().isLoadUI()) {
            isLoaded = true;
        }
    }

    private void init() {
        // Guards against a call after the view or activity is gone, since every later step touches
        // views or uses the activity as context.
        if (view != null && activity != null && isAdded()) {
            startShimmerAnimation();
            initObjects();
            // After the first category load, later resumes skip the category query and go straight
            // to the test list.
            if (hashMapCategoryImages != null) {
                loadData();
            } else {
                initCategoryNames();
            }
        }
    }

    private void loadData() {
        if (presenter.getCategoryProperty() == null) {
            return;
        }
        // A null list means only the stored tests are read; nothing from the server is merged.
        getMockTestTask(null, false);
    }

    private void getMockTestTask(List<MCQMockBean> list, boolean isTestCategory) {
        // With a non-null list the repository gets server results to merge; either way the result
        // is delivered back to this fragment as the callback.
        dbUtil.fetchTestList(list, presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getQuery(), isTestCategory, this);
    }

    private void startShimmerAnimation() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
            init();
        }
    }

    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            init();
            isLoaded = true;
        }
    }

    private void initObjects() {
        if (dbUtil == null) {
            dbUtil = MCQRepository.getInstance(activity);
        }
        if (presenter != null && presenter.getCategoryProperty() != null) {
            addStatistics(new StatisticsEntry(getCatId(), presenter.getCategoryProperty().getTitle()));
        }
    }

    private void initCategoryNames() {
        dbUtil.fetchCategoryList(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), MCQMockHeaderCategoryFragment.this);
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> categoryBeen, HashMap<Integer, String> names, HashMap<Integer, String> images) {
        this.hashMapCategoryNames = names;
        this.hashMapCategoryImages = images;
        // A null name map clears isLoaded so the next onRefreshFragment retries init; the test
        // list is still loaded now.
        if (hashMapCategoryNames == null) {
            isLoaded = false;
        }
        loadData();
    }

    private void fetchMockTests(long lastId) {
        // Offline categories never call the server, yet isFirstHit is still cleared, so the
        // first-hit branch of onLoadMockTestList runs at most once.
        if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
            networkUtil.fetchMockTests(getCatId(), getApiHost(), lastId, MCQMockHeaderCategoryFragment.this);
        }
        isFirstHit = false;
    }

    @Override
    public void onLoadMockTestList(ArrayList<MCQMockHomeBean> homeBeanArrayList) {
        hideView(viewLoadMore);
        // A non-empty list replaces the shown items.
        if (homeBeanArrayList != null && homeBeanArrayList.size() > 0) {
            hideView(llNoData);
            updateListAdapter(homeBeanArrayList);
        } else {
            // For example, on the not-attempted tab of an online category, an empty first result
            // shows no message, because the server fetch below may still bring items.
            if (!isFirstHit || !isNotAttemptedTab || presenter.getCategoryProperty().isCategoryOffline()) {
                showNoDataViews("No Data");
            }
        }
        stopShimmerAnimation();
        if (isFirstHit) {
            // Requests the newest page using the same starting value as refresh.
            fetchMockTests(999999999);
            // Restarts the shimmer that was just stopped, so the user sees loading rather than an
            // empty screen while the server answers.
            if (homeBeen.size() == 0 && !presenter.getCategoryProperty().isCategoryOffline()) {
                startShimmerAnimation();
            }
        }
    }

    private void initViews() {
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(AppResources.IdRes.shimmer_view_container);
        mRecyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.recycler_view);
        // Predictive animations are off, and any exception thrown while laying out children is
        // logged instead of propagating.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(getClass(), "initViews"), e.toString());
                }
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        llNoData = view.findViewById(AppResources.IdRes.ll_no_data);
        viewLoadMore = view.findViewById(AppResources.IdRes.view_load_more);
        tvNoData = (TextView) view.findViewById(AppResources.IdRes.tv_no_data);
        pbLoader = view.findViewById(AppResources.IdRes.pb_loader);
        pbLoader.setVisibility(View.GONE);
    }

    private void setupList() {
        mAdapter = new MCQMockHeaderHomeAdapter(homeBeen, new MCQMockHeaderHomeAdapter.OnClick() {
            @Override
            public void onCustomItemClick(int position, int type) {
                customItemClick(position, type);
            }
        }, isNotAttemptedTab ? new MCQMockHeaderHomeAdapter.OnLoadMore() {
            @Override
            public void onCustomLoadMore() {
                customLoadMore();
            }
        } : null, activity, hashMapCategoryNames, hashMapCategoryImages);
        mAdapter.setImageRes(presenter.getCategoryProperty().getImageResId());
        mAdapter.setUseImageResId(presenter.getCategoryProperty().isUseImageResId());
        mAdapter.setImageUrl(presenter.getCategoryProperty().getImageUrl());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void customItemClick(int position, int type) {
        // The size check ignores taps whose position is no longer inside the current list.
        if (presenter.getCategoryProperty() != null) {
            if (homeBeen != null && homeBeen.size() > position) {
                homeBeen.get(position).setSeeAnswer(presenter.getCategoryProperty().isSeeAnswer());
                // Type 0 is the main tap. An attempted, synced test opens the global result when
                // online; an attempted test that is unsynced or offline opens locally and sends
                // statistics; an unattempted test needs a connection to show instructions.
                if (type == 0) {
                    if (homeBeen.get(position).isAttempted()) {
                        if (homeBeen.get(position).isSync() && MCQUtil.isConnected(activity)) {
                            openGlobalResult(position);
                        } else {
                            onCustomItemClick(position, false, true);
                        }
                    } else {
                        if (MCQUtil.isConnected(activity)) {
                            openInstruction(position);
                        } else {
                            MCQUtil.showToastInternet(activity);
                        }
                    }

                } else if (type == 2) {
                    openSolution(position);
                } else if (type == 1) {
                    openInstruction(position);
                } else if (type == 3) {
                    onCustomItemClick(position, true, false);
                }
            }
        }
    }

    public void onCustomItemClick(int position, boolean showRank, boolean isServerRequired) {
        // A download state of 1 opens the test directly. Any other state is set to 2 and redrawn
        // first; when offline only a toast follows and the state stays 2.
        if (!showRank) {
            if (homeBeen.get(position).getDownload() == 1) {
                openMcqPage(position, isServerRequired);
            } else {
                homeBeen.get(position).setDownload(2);
                mAdapter.notifyDataSetChanged();
                if (!MCQUtil.isConnected(activity)) {
                    MCQUtil.showToastInternet(activity);
                } else {
                    downloadMocTest(position);
                }
            }
        } else {
            // The rank helper is only constructed, and its result is not kept.
            new MCQMockTestRankUtil(activity, presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getId(), homeBeen.get(position).getTitle());
        }
    }

    private void openInstruction(int position) {
        String catName = presenter.getCategoryProperty().getTitle();
        // The category title is replaced by the sub-category name when the map has a non-empty
        // entry for the test's sub-category id.
        if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
            String tempTitle = hashMapCategoryNames.get(homeBeen.get(position).getSubCatId());
            if (!TextUtils.isEmpty(tempTitle)) {
                catName = tempTitle;
            }
        }
        MCQTestProperty property = new MCQTestProperty().
                setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId())).
                setMockBean(homeBeen.get(position)).
                setTestTitle(homeBeen.get(position).getTitle()).
                setTestId(homeBeen.get(position).getId()).
                setTestCategory(isTestCategory).
                setCatName(catName);
        // Copies the test's sub-category onto the category property that the instruction screen
        // receives.
        property.getCategoryProperty().setSubCatId(homeBeen.get(position).getSubCatId());
        MCQClassUtil.openInstructionActivity(activity, property);
    }

    private void openSolution(int position) {
        McqSdkManager.getInstance().startTest(activity, getTestProperty(position, true));
    }

    private void openGlobalResult(int position) {
        MCQTestProperty property = new MCQTestProperty().
                setGlobalResult(true).
                setTestId(homeBeen.get(position).getId()).
                setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()));
        McqSdkManager.getInstance().showResult(activity, property);
    }

    private void openMcqPage(int position, boolean isServerRequired) {
        MCQTestProperty testProperty = getTestProperty(position, false);
        // Categories with the timer flag get a time of 0 on the test property.
        if (presenter.getCategoryProperty().isTimer()) {
            testProperty.setTime(0);
        }
        // Marks the test attempted and downloaded locally before the test screen opens.
        dbUtil.updateMockDatabase(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), new String[]{"is_attempted", "is_downloaded"});
        // True only when the main tap opens an already attempted test that is unsynced or offline;
        // then statistics are saved for it.
        if (isServerRequired) {
            new TaskSaveStatistics(activity, homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getSubCatId()).execute();
        }
        McqSdkManager.getInstance().startTest(activity, testProperty);
    }

    private MCQTestProperty getTestProperty(int position, boolean isAttempted) {
        // Scopes the category to this one test through getQuery, so the test reads only its own
        // rows.
        MCQCategoryProperty property = MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), getQuery(position));
        property.setSubCatId(homeBeen.get(position).getSubCatId());
        // getResultDataBean returns null, so no prior result data is passed here.
        return MCQUtil.getTestProperty(homeBeen.get(position).getId(), homeBeen.get(position).getTitle(), isAttempted, homeBeen.get(position), getResultDataBean(), property);
    }

    private String getQuery(int position) {
        // For example, category 5 and test 42 give "cat_id=5 AND mock_test_id=42".
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + homeBeen.get(position).getId();
    }

    private void customLoadMore() {
        // Without a connection the load-more request is dropped silently.
        if (MCQUtil.isConnected(activity)) {
            loadMoreData();
        }
    }

    private void refresh() {
        // Only the not-attempted tab of an online category fetches on pull; every other case stops
        // the spinner at once. After a fetch, the spinner is stopped in onFetchedMockTest or
        // onFetchedMockTestException.
        if (isNotAttemptedTab) {
            if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
                fetchMockTests(999999999);
            } else if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    private void loadMoreData() {
        // A visible load-more view means a page request is already out, so this check stops
        // duplicate requests.
        if (viewLoadMore != null && viewLoadMore.getVisibility() == View.GONE) {
            if (canLoadMore) {
                if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
                    // Uses the last item's id as the paging cursor, which needs homeBeen to hold
                    // at least one item.
                    fetchMockTests(homeBeen.get(homeBeen.size() - 1).getId());
                }
                showView(viewLoadMore);
            }
        }
    }

    private void showNoData() {
        // Runs after a network failure: paging is disabled, and the empty message appears only
        // after the first server request and when no items are shown.
        hideView(viewLoadMore);
        canLoadMore = false;
        if (!isFirstHit) {
            if (homeBeen.size() < 1) {
                showNoDataViews("No Data");
                stopShimmerAnimation();
            }
        }
    }

    private void insertMockList(List<MCQMockBean> list, boolean isTestCategory) {
        getMockTestTask(list, isTestCategory);
    }

    private String getApiHost() {
        // Returns the category's host; "gk_main_host" is the fallback when the property is null.
        if (presenter.getCategoryProperty() != null) {
            return presenter.getCategoryProperty().getHost();
        }
        return "gk_main_host";
    }

    private MCQResultDataBean getResultDataBean() {
        return null;
    }

    private int getCatId() {
        // For example, sub-category 0 with category 7 gives 7, while sub-category 12 gives 12.
        return presenter.getCategoryProperty().getSubCatId() == 0 ? presenter.getCategoryProperty().getCatId() : presenter.getCategoryProperty().getSubCatId();
    }

    private void showNoDataViews(String message) {
        showView(llNoData);
        showView(tvNoData);
        // The "No Data" message changes to a no-connection message when offline; any other text is
        // shown as given.
        if (message.equalsIgnoreCase("No Data")) {
            if (MCQUtil.isConnected(activity)) {
                tvNoData.setText(MCQUtil.getValidString("No Data"));
            } else {
                tvNoData.setText(MCQUtil.getValidString("No internet connection. "));
            }
        } else {
            tvNoData.setText(message);
        }
        hideView(pbLoader);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void downloadMocTest(final int position) {
        // Does nothing for offline categories. The statistics sent with the download are tagged
        // "category" or "content" from isTestCategory.
        if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
            String mixStatistics = getStatisticsWithoutMaintainState(new StatisticsEntry(homeBeen.get(position).getId(), homeBeen.get(position).getTitle()), isTestCategory ? "category" : "content");
            networkUtil.downloadNormalMockTest(homeBeen.get(position).getId(),
                    presenter.getCategoryProperty().getCatId(),
                    presenter.getCategoryProperty().getSubCatId(),
                    activity, MCQUtil.getCatHostForDownloading(presenter.getCategoryProperty().getHost(), homeBeen.get(position).getSubCatId()),
                    mixStatistics,
                    new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloaded(boolean flag) {
                            isFirstHit = false;
                            if (flag) {
                                homeBeen.get(position).setDownload(1);
                                openMcqPage(position, false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onTestDownloadError(Exception exception) {
                            MCQUtil.showToastCentre(activity, "Error in downloading");
                        }
                    });
        }
    }


    public void updateListAdapter(ArrayList<MCQMockHomeBean> homeBeanList) {
        // A null or empty list leaves the shown items unchanged but still stops the shimmer.
        if ((homeBeanList != null && homeBeanList.size() > 0)) {
            homeBeen.clear();
            homeBeen.addAll(homeBeanList);
            // The adapter is created on the first non-empty list, so it gets the category maps
            // loaded before that point.
            if (mAdapter == null) {
                setupList();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        stopShimmerAnimation();
    }

    @Override
    public void onFetchedMockTest(List<MCQMockBean> list, boolean isTestCategory) {
        // Kept for the instruction screen and for tagging download statistics.
        this.isTestCategory = isTestCategory;
        if (isAdded()) {
            // Server results go back to the repository, which delivers the merged list through
            // onLoadMockTestList.
            insertMockList(list, isTestCategory);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onFetchedMockTestException(Exception exception) {
        showNoData();
        // Clearing isLoaded lets the next onRefreshFragment run init again.
        isLoaded = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
