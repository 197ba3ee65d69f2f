/*
 * Shows a category's mock tests in a list, built from the local repository and refreshed from the
 * network. init loads category names and images first (onCategoryLoaded), then asks the repository
 * for the test list (onLoadMockTestList). On the first load, if the device is online, it also
 * fetches tests from the server, and the result goes back through the repository into the same
 * callback. Taps are routed by action code to the instruction screen, the test, solutions, results
 * or rank. Swipe refresh and load-more paging apply only on the not-attempted tab, which is
 * detected from the category query.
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
import com.config.util.ConfigUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.adapter.MCQMockEnglishVocubAdapter;
import com.landelio.adapter.MCQMockHomeAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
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

public class MCQMockCategoryFragment extends MCQBaseStatsFragment implements SwipeRefreshLayout.OnRefreshListener, MCQCallback.OnClick, MCQCallback.OnLoadMore, MCQRepository.CategoryCallback, MCQRepository.MockTestListCallback
{
    private Activity activity;
    private View view;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View llNoData, viewLoadMore;
    private TextView tvNoData;
    private View pbLoader;
    /**
     * Backs the adapter: setupList passes this same object, and updateListAdapter refills it in
     * place before notifying the adapter.
     */
    private ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
    private MCQNetworkUtil networkUtil;
    private MCQRepository dbUtil;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * isFirstHit stays true until the first network fetch is issued or a download callback runs;
     * onLoadMockTestList uses it to trigger that one fetch. canLoadMore becomes false for good
     * after a fetch error.
     */
    private boolean canLoadMore = true, isNotAttemptedTab = true, isFirstHit = true;
    private boolean isTestCategory;

    /**
     * When true, every onResume calls init again, so the list is reloaded from the repository each
     * time the fragment comes back.
     */
    private boolean isLoaded = false;
    /**
     * Both maps stay null until onCategoryLoaded runs; init checks the image map to decide whether
     * categories still need loading.
     */
    private HashMap<Integer, String> hashMapCategoryNames = null, hashMapCategoryImages = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(AppResources.LayoutRes.fragment_mcq_mock_category, container, false);
        activity = getActivity();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isLoaded)
            init();
    }

    /**
     * The first call runs init and marks the fragment loaded. Later calls only re-run init when
     * tests are shown but category names never arrived.
     */
    @Override
    public void onRefreshFragment()
    {
        if (!isLoaded) {
            init();
            isLoaded = true;
        }
        else {
            if (hashMapCategoryNames == null && homeBeen != null && homeBeen.size() > 0) {
                init();
            }

        }
    }

    @Override
    public void initUI()
    {
        // A category query containing "is_attempted" marks the attempted tab. That tab gets no
        // load-more listener and skips network refresh.
        isNotAttemptedTab = !presenter.getCategoryProperty().getQuery().contains("is_attempted");
        isLoaded = presenter.getCategoryProperty().isLoadUI();
        initViews();
    }

    private void init()
    {
        // Guards against running before onCreateView or after the fragment is detached, because
        // every later step needs the inflated views and the activity.
        if (view == null || activity == null || !isAdded()) return;

        startShimmerAnimation();
        initObjects();
        // Category maps must exist before the list is built. Without them the names are fetched
        // first, and onCategoryLoaded then continues with loadData.
        if (hashMapCategoryImages != null)
            loadData();
        else
            initCategoryNames();
    }

    private void initObjects()
    {
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQRepository.getInstance(activity);
        if (presenter != null && presenter.getCategoryProperty() != null) {
            addStatistics(new StatisticsEntry(presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getTitle()));
        }
    }

    private void loadData()
    {
        if (presenter.getCategoryProperty() == null) return;
        if (dbUtil == null)
            dbUtil = MCQRepository.getInstance(activity);

        // A null list asks the repository for tests already stored locally; the answer arrives in
        // onLoadMockTestList.
        getMockTestTask(null, false);
    }

    private void startShimmerAnimation()
    {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation()
    {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    private void initCategoryNames()
    {
        startShimmerAnimation();
        dbUtil.fetchCategoryList(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), this);
    }

    private void initViews()
    {
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(AppResources.IdRes.shimmer_view_container);
        mRecyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.recycler_view);
        // Predictive item animations are turned off, and exceptions from laying out children are
        // logged rather than thrown, so a list changed during layout does not crash the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity)
        {
            @Override
            public boolean supportsPredictiveItemAnimations()
            {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
            {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(MCQMockCategoryFragment.this.getClass(), "initViews"), e.toString());
                }
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        llNoData = view.findViewById(AppResources.IdRes.ll_no_data);
        viewLoadMore = view.findViewById(AppResources.IdRes.view_load_more);
        tvNoData = view.findViewById(AppResources.IdRes.tv_no_data);

        pbLoader = view.findViewById(AppResources.IdRes.pb_loader);
        // Views are looked up once here; initUI must run before init, because the shimmer and list
        // views are used without null checks.
        pbLoader.setVisibility(View.GONE);
        startShimmerAnimation();
    }

    private void setupList()
    {
        // Design type 191 selects MCQMockEnglishVocubAdapter; every other type uses
        // MCQMockHomeAdapter. Both receive the same list, category maps and image settings.
        if (MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191)
            mAdapter = new MCQMockEnglishVocubAdapter(activity, homeBeen, this, isNotAttemptedTab ? this : null,
                    activity, hashMapCategoryNames, hashMapCategoryImages, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId(),
                    presenter.getCategoryProperty().getImageUrl());
        else
            mAdapter = new MCQMockHomeAdapter(activity, homeBeen, this, isNotAttemptedTab ? this : null,
                    activity, hashMapCategoryNames, hashMapCategoryImages, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId(),
                    presenter.getCategoryProperty().getImageUrl());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCustomItemClick(int position, int obj)
    {
        // The offline toast does not stop the method; the action code still decides what happens
        // next.
        if (!ConfigUtil.isConnected(activity))
            MCQUtil.showToastInternet(activity);

        if (presenter.getCategoryProperty() == null || homeBeen == null || homeBeen.size() <= position) return;
        homeBeen.get(position).setSeeAnswer(presenter.getCategoryProperty().isSeeAnswer());
        // Action codes: 0 is a tap on the item, 1 opens instructions, 2 opens solutions, 3 shows
        // ranks. An attempted test opens the global result only when it is synced and the device
        // is online; otherwise it reopens the locally stored test as a new instance.
        if (obj == 0)
        {
            //click
            if (homeBeen.get(position).isAttempted())
            {
                if (homeBeen.get(position).isSync() && MCQUtil.isConnected(activity)) {
                    openGlobalResult(position);
                } else {
                    onCustomItemClick(position, false, true);
                }
            }
            else {
                if (MCQUtil.isConnected(activity))
                    openInstruction(position);
                else
                    MCQUtil.showToastInternet(activity);
            }
        }
        else if (obj == 2)
        {
            //mcq solution
            openSolution(position);
        }
        else if (obj == 1)
        {
            openInstruction(position);
        }
        else if (obj == 3)
        {
            //view given results
            onCustomItemClick(position, true, false);
        }
    }

    /**
     * isRankOpen selects the rank view. Otherwise a test with download state 1 opens directly. Any
     * other state is set to 2 and redrawn, then downloaded if the device is online.
     */
    private void onCustomItemClick(int position, boolean isRankOpen, boolean isNewInstance)
    {
        if (!isRankOpen)
        {
            if (homeBeen.size() > position) {
                if (homeBeen.get(position).getDownload() == 1) {
                    openMcqPage(position, isNewInstance);
                }
                else {
                    homeBeen.get(position).setDownload(2);
                    mAdapter.notifyDataSetChanged();
                    if (!MCQUtil.isConnected(activity)) {
                        MCQUtil.showToastInternet(activity);
                    }
                    else {
                        downloadMocTest(position);
                    }
                }
            }
        }
        else
        {
            new MCQMockTestRankUtil(activity, presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getId(), homeBeen.get(position).getTitle());
        }
    }

    private void openInstruction(int position)
    {
        if (homeBeen.size() > position)
        {
            String catName = presenter.getCategoryProperty().getTitle();
            if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0)
            {
                // The sub-category name from the loaded map replaces the category title when one
                // exists for this test's sub-category id.
                String temp = hashMapCategoryNames.get(homeBeen.get(position).getSubCatId());
                if (!TextUtils.isEmpty(temp))
                    catName = temp;
            }

            MCQTestProperty property = new MCQTestProperty().setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()))
                    .setMockBean(homeBeen.get(position)).setTestId(homeBeen.get(position).getId())
                    .setTestTitle(homeBeen.get(position).getTitle()).setTestCategory(isTestCategory)
                    .setCatName(catName);
            // The sub-category id is set on the property returned by getCatProperty, so the
            // instruction screen gets the test's own sub-category.
            property.getCategoryProperty().setSubCatId(homeBeen.get(position).getSubCatId());
            MCQClassUtil.openInstructionActivity(activity, property);
        }
    }

    private void openSolution(int position)
    {
        McqSdkManager.getInstance().startTest(activity, getTestProperty(position, true));
    }

    private void openGlobalResult(int position)
    {
        if (homeBeen.size() > position)
        {
            MCQTestProperty property = new MCQTestProperty().setGlobalResult(true).setTestId(homeBeen.get(position).getId())
                    .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()));

            McqSdkManager.getInstance().showResult(activity, property);
        }
    }

    private void openMcqPage(int position, boolean isNewInstance)
    {
        if (homeBeen.size() > position)
        {
            MCQTestProperty property = getTestProperty(position, false);
            // In timed categories the test time is reset to 0 before the test starts.
            if (presenter.getCategoryProperty().isTimer()) property.setTime(0);

            // The test is flagged as attempted and downloaded in the local database before it
            // opens, so a later repository reload shows it in that state.
            dbUtil.updateMockDatabase(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), new String[]{"is_attempted", "is_downloaded"});

            // Statistics are saved only on the path that reopens an already attempted test;
            // opening right after a download passes false.
            if (isNewInstance)
                new TaskSaveStatistics(activity, homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getSubCatId()).execute();
            McqSdkManager.getInstance().startTest(activity, property);
        }
    }

    private MCQTestProperty getTestProperty(int position, boolean isSolution)
    {
        // The category property carries a query scoped to this one test, so the test screen reads
        // only its rows.
        MCQCategoryProperty property = MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), getQuery(position));
        property.setSubCatId(homeBeen.get(position).getSubCatId());
        return MCQUtil.getTestProperty(homeBeen.get(position).getId(), homeBeen.get(position).getTitle(), isSolution, homeBeen.get(position), getResultDataBean(), property);
    }

    private MCQResultDataBean getResultDataBean()
    {
        return null;
    }

    private String getQuery(int position)
    {
        // For example, catId 5 and test id 42 give "cat_id=5 AND mock_test_id=42".
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + homeBeen.get(position).getId();
    }

    @Override
    public void onCustomLoadMore()
    {
        if (MCQUtil.isConnected(activity)) loadMoreData();
    }

    @Override
    public void onRefresh()
    {
        // 999999999 is passed as the last id, so the fetch starts from the top of the server list.
        // Other tabs just stop the refresh spinner.
        if (isNotAttemptedTab)
            fetchMockTests(999999999, true);
        else if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    private void fetchMockTests(long lastId, boolean isTest)
    {
        // Offline categories never hit the network; the spinner is still cleared so the swipe
        // gesture does not hang.
        if (presenter == null || presenter.getCategoryProperty() == null || presenter.getCategoryProperty().isCategoryOffline()) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            return;
        }

        networkUtil.fetchMockTests(getCatId(), 0, getApiHost(), lastId, isTest, new MCQNetworkUtil.MockTest()
        {
            @Override
            public void onFetchedMockTest(List<MCQMockBean> mcqMockBeens, boolean isTest)
            {
                // Stored in a field, because downloadMocTest later reads it to tag statistics as
                // "category" or "content".
                isTestCategory = isTest;
                // Results that arrive after the fragment is detached are dropped. Otherwise they
                // are merged through the repository and come back in onLoadMockTestList.
                if (isAdded()) {
                    insertMockList(mcqMockBeens, isTestCategory);

                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFetchedMockTestException(Exception e)
            {
                stopShimmerAnimation();
                showNoData();
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Cleared as soon as the request is sent, not when it answers, so the follow-up
        // onLoadMockTestList does not start another fetch.
        isFirstHit = false;
    }

    private void loadMoreData()
    {
        // A visible load-more footer means a page request is still pending, so repeat scroll
        // callbacks are ignored until onLoadMockTestList hides it.
        if (viewLoadMore == null || viewLoadMore.getVisibility() != View.GONE) return;

        if (canLoadMore && presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline())
        {
            // Paging uses the id of the last shown test as the cursor for the next page.
            fetchMockTests(homeBeen.get(homeBeen.size() - 1).getId(), false);
            showView(viewLoadMore);
        }
    }

    private void showNoDataViews()
    {
        showView(llNoData);
        showView(tvNoData);
        // The message depends on connectivity at the moment it is shown: "No Data" when online,
        // otherwise the no-internet text.
        tvNoData.setText(MCQUtil.isConnected(activity) ? "No Data" : "No internet connection. ");
        hideView(pbLoader);
    }

    private void hideView(View view)
    {
        if (view != null) view.setVisibility(View.GONE);
    }

    private void showView(View view)
    {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    private void showNoData()
    {
        // Called after a failed fetch; paging is turned off permanently, and the empty view
        // appears only if nothing is listed yet.
        hideView(viewLoadMore);
        canLoadMore = false;
        if (homeBeen.size() < 1) {
            showNoDataViews();
        }
    }

    private void insertMockList(List<MCQMockBean> beans, boolean isTestCategory)
    {
        getMockTestTask(beans, isTestCategory);
    }

    private void getMockTestTask(List<MCQMockBean> tempBeen, boolean isTestCategory)
    {
        // With a null list this reads stored tests. With fetched beans it passes them to the
        // repository together with the category query, and either way the result arrives in
        // onLoadMockTestList.
        dbUtil.fetchTestList(tempBeen, presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getQuery(), isTestCategory, this);
    }

    private String getApiHost()
    {
        // Falls back to the "gk_main_host" key when there is no category property.
        if (presenter.getCategoryProperty() != null)
            return presenter.getCategoryProperty().getHost();
        else
            return "gk_main_host";
    }

    private void downloadMocTest(final int position)
    {
        // Returns quietly for offline categories or a stale position; the item then stays in
        // download state 2.
        if (presenter == null || homeBeen.size() <= position || presenter.getCategoryProperty() == null || presenter.getCategoryProperty().isCategoryOffline())
            return;

        String catName = presenter.getCategoryProperty().getTitle();
        if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0)
        {
            String temp = hashMapCategoryNames.get(homeBeen.get(position).getSubCatId());
            if (!TextUtils.isEmpty(temp))
                catName = temp;
        }
        // Records the sub-category visit under its display name before the download, then builds a
        // statistics string for the test itself to send with the request.
        addStatistics(new StatisticsEntry(homeBeen.get(position).getSubCatId(), catName));

        String statistics = getStatisticsWithoutMaintainState(new StatisticsEntry(homeBeen.get(position).getId(), homeBeen.get(position).getTitle()), (isTestCategory ? "category" : "content"));
        networkUtil.downloadNormalMockTest(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getSubCatId(), activity,
                MCQUtil.getCatHostForDownloading(presenter.getCategoryProperty().getHost(), homeBeen.get(position).getSubCatId()), statistics, new MCQInstruction.Presenter()
                {
                    @Override
                    public void onTestDownloaded(boolean isDownloaded)
                    {
                        isFirstHit = false;
                        if (isDownloaded)
                        {
                            // On success the item is marked downloaded (state 1) and opened at
                            // once. A failed result leaves it in state 2.
                            homeBeen.get(position).setDownload(1);
                            openMcqPage(position, false);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onTestDownloadError(Exception e)
                    {
                        MCQUtil.showToastCentre(activity, "Error in downloading");
                    }
                });
    }

    private int getCatId()
    {
        // A sub-category id of 0 means none is set. For example, catId 5 with subCatId 0 gives 5,
        // and subCatId 12 gives 12.
        return presenter.getCategoryProperty().getSubCatId() == 0 ? presenter.getCategoryProperty().getCatId() : presenter.getCategoryProperty().getSubCatId();
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> list, HashMap<Integer, String> hashMapCategoryNames, HashMap<Integer, String> hashMapCategoryImages)
    {
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.hashMapCategoryImages = hashMapCategoryImages;
        // An adapter that already exists gets the new maps directly. Otherwise setupList passes
        // them in when the adapter is created.
        if (mAdapter != null && mAdapter instanceof MCQMockHomeAdapter) {
            ((MCQMockHomeAdapter) mAdapter).setCategoryNames(hashMapCategoryNames);
            ((MCQMockHomeAdapter) mAdapter).setCategoryImages(this.hashMapCategoryImages);
        }
        else if (mAdapter != null && mAdapter instanceof MCQMockEnglishVocubAdapter) {
            ((MCQMockEnglishVocubAdapter) mAdapter).setCategoryNames(hashMapCategoryNames);
            ((MCQMockEnglishVocubAdapter) mAdapter).setCategoryImages(this.hashMapCategoryImages);
        }
        loadData();
        stopShimmerAnimation();
    }

    @Override
    public void onLoadMockTestList(ArrayList<MCQMockHomeBean> list)
    {
        hideView(viewLoadMore);
        // The no-data view is hidden only when it exists and the list is non-empty; a missing
        // llNoData sends even a full list down the empty branch.
        if (list != null && list.size() > 0 && llNoData != null)
        {
            hideView(llNoData);

            updateListAdapter(list);
        } else {
            // On the first load of an online not-attempted category, an empty local list is
            // expected, because the server fetch below follows. The no-data view is shown then
            // only if the device is offline.
            if (isFirstHit && isNotAttemptedTab && !presenter.getCategoryProperty().isCategoryOffline())
            {
                if (!ConfigUtil.isConnected(activity)) showNoDataViews();
            }
            else
            {
                showNoDataViews();
            }
        }

        stopShimmerAnimation();

        // Runs only once per fragment instance, since fetchMockTests clears isFirstHit. The
        // shimmer is restarted while the list is still empty, so the user sees loading rather than
        // a blank screen.
        if (isFirstHit && ConfigUtil.isConnected(activity))
        {
            if (homeBeen.size() == 0 && !presenter.getCategoryProperty().isCategoryOffline()) {
                startShimmerAnimation();
            }
            fetchMockTests(999999999, true);
        }
    }

    public void updateListAdapter(ArrayList<MCQMockHomeBean> beans)
    {
        // An empty or null result leaves the current items untouched. The first non-empty result
        // creates the adapter, and later ones only notify it.
        if (beans != null && beans.size() > 0)
        {
            homeBeen.clear();
            homeBeen.addAll(beans);
            if (mAdapter == null) {
                setupList();
            }
            else {
                mAdapter.notifyDataSetChanged();
            }
        }
        stopShimmerAnimation();
    }
}
