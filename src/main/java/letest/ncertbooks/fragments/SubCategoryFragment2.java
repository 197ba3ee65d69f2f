/*
 * Shows the child categories of one category id in a three-column grid and routes a long-click on
 * a child to a nested category tree, a single video or a playlist. onCreateView reads the
 * arguments and builds the views. onResume starts a network load only while nothing has been
 * loaded yet. The load callback keeps a non-empty result and sets loaded, so a later view of the
 * same fragment instance reuses that list instead of fetching again. showCategories is the only
 * place that attaches the adapter or shows the no-data view.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.adapter.VideoCardAdapter;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class SubCategoryFragment2 extends Fragment implements UiCallbacks.ItemLongClickListener<Category> {

    /**
     * Stays 0 when no "cat_id" argument is given, and loadSubCategories then requests nothing.
     */
    private int catId = 0;
    private String hostType;
    /**
     * Set only after a non-empty result. onCreateView reads it to show the kept list at once, and
     * onResume reads it to skip a refetch.
     */
    private boolean loaded = false;
    private View rootView;
    private Activity activity;
    private View noDataView;
    private RecyclerView recyclerView;
    private NcertDatabase database;
    private NetworkUtil networkUtil;
    private ArrayList<Category> subCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sub_cat_list, container, false);
        activity = getActivity();
        readArguments();
        setupRecyclerView();
        // On the first view nothing is loaded yet, so the grid stays empty until the load started
        // in onResume calls showCategories.
        if (loaded)
            showCategories();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or failed result leaves loaded false, so each later resume retries the request.
        if (!loaded)
            loadSubCategories();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            hostType = bundle.getString("host_type");
        }
    }

    /**
     * Both are created lazily on the first load and reused by later retries on resume.
     */
    private void initDependencies() {
        if (database == null)
            database = AppInitApplication.getAppInstance().getLocalStore();
        if (networkUtil == null)
            networkUtil = new NetworkUtil(activity);
    }

    private void loadSubCategories() {
        // Without a category id nothing is requested and the no-data view is left as the layout
        // defines it.
        if (catId == 0) return;
        initDependencies();
        networkUtil.getSubCategoriesTree(hostType, catId, true, new UiCallbacks.DataLoadCallback() {
            @Override
            public void onSuccess(ArrayList<Category> items, Category parentItem) {
                // A null or empty result keeps any earlier list, so showCategories shows the
                // no-data view only when nothing was ever loaded.
                if (items != null && items.size() > 0) {
                    subCategories = items;
                    loaded = true;
                }
                showCategories();
            }

            @Override
            public void onFailure(Exception e) {
                // A failure still refreshes the screen, which shows a previously kept list or the
                // no-data view.
                showCategories();
            }

            @Override
            public void onDataRefreshFromServer(boolean isLocal) {

            }
        });


    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        // Must run before showCategories, which uses recyclerView and noDataView.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        noDataView = rootView.findViewById(R.id.ll_no_data);
    }

    private void showCategories() {
        if (subCategories == null || subCategories.size() < 1) {
            SupportUtil.showNoData(noDataView);
        } else {
            // A new adapter is built on each call, with this fragment as the long-click listener.
            VideoCardAdapter adapter = new VideoCardAdapter(activity, 2, subCategories, this);
            recyclerView.setAdapter(adapter);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClick(View view, Category item) {
        // Type 15 opens a tree for the item's own id. Type 1040 plays one video from
        // otherProperties and shows a toast if that is empty. Any other type plays the playlist
        // ids from contentProperties and shows a toast when they are missing.
        if (item.getCategoryType()== 15)
            SupportUtil.openSubCategoryTreeActivity(activity, item.getCategoryId(), item.getTitle(), hostType);
        else if (item.getCategoryType()== 1040) {
            if (!TextUtils.isEmpty(item.getOtherProperties()))
                McqApplication.getInstance().playVideoWithTitle(activity, hostType, item.getTitle(), item.getOtherProperties());
            else
                SupportUtil.showToastCentre(activity, "Data Format not supported, Please try later.");
        } else {
            if (item.getContentProperties() != null && item.getContentProperties().getVideoPlaylistIds() != null)
                McqApplication.getInstance().playVideoById(activity, hostType, item.getTitle(), item.getContentProperties().getVideoPlaylistIds());
            else
                SupportUtil.showToastCentre(activity, "Playlist not updated, Please try later.");
        }

    }


}
