/*
 * Shows the sub-categories of one parent category as a list, or as a three-column grid, from local
 * storage, and refreshes them once from the network. onRefreshFragment triggers the first load,
 * and onResume repeats it afterwards. loadData asks MCQRepository for the stored list, and the
 * repository answers through onCategoryLoaded. Unless the category is marked offline,
 * onCategoryLoaded then starts a single network fetch through handleCat, and a successful fetch
 * calls loadData again to read the updated store. Tapping a row opens MCQSubCategoryActivity with
 * a cloned category property for that row.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.statistics.model.StatisticsEntry;
import com.config.util.ConfigUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.activity.MCQSubCategoryActivity;
import com.landelio.adapter.MCQCategoryAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.result.ResultCallback;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockCategoryListFragment extends MCQBaseStatsFragment implements MCQCallback.OnCustomClick, MCQRepository.CategoryCallback {
    private View view;
    private MCQNetworkUtil networkUtil;
    private View llNoData;
    private Activity activity;
    private MCQRepository dbUtil;
    private RecyclerView mRecyclerView;
    /**
     * Set by the first onRefreshFragment load; after that, onResume reloads on every return to the
     * screen.
     */
    private boolean isLoaded = false;
    /**
     * Cleared by the first handleCat call, so the network fetch runs at most once per fragment
     * instance.
     */
    private boolean isFirstHit = true;
    /**
     * Holds the last non-empty list from the repository; row clicks index into it by adapter
     * position.
     */
    private ArrayList<MCQCategoryBean> categoryBeen;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Design type 191 picks the grid layouts here, in initViews and in setUpList; every other
        // type uses the single-column list layouts.
        if (MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191)
            view = inflater.inflate(AppResources.LayoutRes.fragment_category_grid, container, false);
        else
            view = inflater.inflate(AppResources.LayoutRes.fragment_category_list, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) loadData();
    }


    @Override
    public void onRefreshFragment() {
        // The first call while attached loads the data; later calls do nothing, because onResume
        // handles reloads from then on.
        if (!isLoaded && isAdded()) {
            if (llNoData != null)
                llNoData.setVisibility(View.VISIBLE);

            loadData();
            isLoaded = true;
        }
    }

    @Override
    public void initUI() {
        initializeUi();
    }

    private void initializeUi() {
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQRepository.getInstance(activity);
        initViews();
    }

    private void startShimmerAnimation() {
        // The placeholder only runs while no rows are shown, so a reload over an existing list
        // does not cover it.
        if (categoryBeen == null || categoryBeen.size() == 0) {
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    private void loadData() {
        // Everything below reads the category property, so loading stops without it.
        if (presenter.getCategoryProperty() == null) return;
        if (presenter != null && presenter.getCategoryProperty() != null) {
            addStatistics(new StatisticsEntry(presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getTitle()));
        }
        startShimmerAnimation();
        // Answers asynchronously through onCategoryLoaded, since this fragment is passed as the
        // callback.
        dbUtil.fetchCategoryList(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), this);
    }

    private void initViews() {
        mShimmerViewContainer = view.findViewById(AppResources.IdRes.shimmer_view_container);
        mRecyclerView = view.findViewById(AppResources.IdRes.recycler_view);
        // A span of 3 gives the grid and a span of 1 gives a plain vertical list, so one manager
        // type serves both designs.
        GridLayoutManager layoutManager = MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191 ?
                new GridLayoutManager(activity, 3) : new GridLayoutManager(activity, 1);

        mRecyclerView.setLayoutManager(layoutManager);
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.IdRes.swipe_refresh_layout);
        // Pull-to-refresh is turned off; reloads come only from onResume and the network callback.
        swipeRefreshLayout.setEnabled(false);

        llNoData = view.findViewById(AppResources.IdRes.ll_no_data);
        view.findViewById(AppResources.IdRes.progress_bar).setVisibility(View.GONE);

        tvNoData = view.findViewById(AppResources.IdRes.tv_no_data);
        llNoData.setVisibility(View.GONE);
    }


    private void setUpList() {
        if (mRecyclerView != null) {
            MCQCategoryAdapter adapter;
            if (MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191)
            {
                adapter = new MCQCategoryAdapter(categoryBeen, this, AppResources.LayoutRes.item_category_grid, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId());
            }
            else
                adapter = new MCQCategoryAdapter(categoryBeen, this, AppResources.LayoutRes.item_category_list, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId());

            mRecyclerView.setAdapter(adapter);
            // The shimmer hides once real rows are attached.
            stopShimmerAnimation();
        }
    }

    private String getApiHost() {
        // Falls back to a fixed host key when no category property is set.
        return presenter.getCategoryProperty() != null ? presenter.getCategoryProperty().getHost() : "gk_main_host";
    }

    @Override
    public void onCustomItemClick(int position) {

        // The toast only warns about the missing connection; the sub-category screen still opens.
        if (!ConfigUtil.isConnected(activity)) {
            MCQUtil.showToastInternet(activity);
        }

        Intent intent = new Intent(activity, MCQSubCategoryActivity.class);
        // The clone keeps the parent's other settings but carries this row's id as subCatId and
        // its name as title, so the next screen loads that row's children.
        MCQCategoryProperty cloneCatProp = presenter.getCategoryProperty().getClone()
                .setCatId(presenter.getCategoryProperty().getCatId())
                .setSubCatId(categoryBeen.get(position).getCategoryId())
                .setTitle(categoryBeen.get(position).getCategoryName())
                .setImageResId(presenter.getCategoryProperty().getImageResId());

        // Use the host mapped to the sub category, when one is configured
        if (McqSdkManager.getInstance() != null && McqSdkManager.getInstance().isDemoMode() && MCQCustomData.getInstance().getCatHostMap() != null
                && !TextUtils.isEmpty(MCQCustomData.getInstance().getCatHostMap().get(cloneCatProp.getSubCatId()))) {
            cloneCatProp.setHost(MCQCustomData.getInstance().getCatHostMap().get(cloneCatProp.getSubCatId()));
        }
        // The row's own image URL wins; otherwise the parent's URL is passed on.
        if (!TextUtils.isEmpty(categoryBeen.get(position).getImageUrl())) {
            cloneCatProp.setImageUrl(categoryBeen.get(position).getImageUrl());
        } else {
            cloneCatProp.setImageUrl(presenter.getCategoryProperty().getImageUrl());
        }
        intent.putExtra("cat_property", cloneCatProp);
        activity.startActivity(intent);

        // The host activity must be an AppCompatActivity or this cast throws; the action bar
        // title, if any, becomes the parent name in the analytics event.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        CharSequence title;
        String catName = "";
        if (supportActionBar != null && (title = supportActionBar.getTitle()) != null) {
            catName = title.toString();
        }
        MCQUtil.generateGASub(catName, categoryBeen.get(position).getCategoryName());
    }

    private void handleCat() {
        if (isFirstHit) {
            isFirstHit = false;
            networkUtil.fetchCategoryList(presenter.getCategoryProperty().getCatId(), getApiHost(), activity.getPackageName(), new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    // Rereads the store, which causes a second onCategoryLoaded; isFirstHit is
                    // already false by then, so no further fetch starts.
                    loadData();
                }

                @Override
                public void onFailure(Exception e) {
                    stopShimmerAnimation();
                    // The no-data view appears only when nothing is on screen, so a failed refresh
                    // keeps rows that were already loaded.
                    if (categoryBeen == null || categoryBeen.size() < 1) {
                        MCQUtil.showNoDataViews(llNoData);
                    }
                    Logger.e(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> categorylist, HashMap<Integer, String> urlMap, HashMap<Integer, String> catImageMap) {
        // Any callback hides the no-data view, even an empty one, before the results are checked.
        if (llNoData != null)
            llNoData.setVisibility(View.GONE);

        // A null or empty list leaves the previous adapter and its rows in place; only non-empty
        // results replace them.
        if (categorylist != null && categorylist.size() > 0) {
            this.categoryBeen = categorylist;
            // Entries without any image fall back to the parent category image
            for (MCQCategoryBean catgeory : categorylist) {
                // A row counts as having no image only when it has neither a URL nor a nonzero
                // image resource.
                if (TextUtils.isEmpty(catgeory.getImageUrl()) && catgeory.getCategoryImage() == 0) {
                    catgeory.setImageUrl(presenter.getCategoryProperty().getImageUrl());
                }
            }
            setUpList();
        }

        // On the first, local-only result the shimmer keeps running on an empty list while the
        // network fetch is pending. For example, an empty store leaves the shimmer on, and the
        // reread after the fetch, with isFirstHit now false, stops it if still empty.
        if (!isFirstHit) {
            if (categorylist == null || categorylist.size() == 0) {
                stopShimmerAnimation();
            }
        }

        // Offline categories never reach the network and rely only on stored data.
        if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
            handleCat();
        }
    }
}
