/*
 * Shows the children of one MCQ category, passed as the "title" argument, in a swipe-to-refresh
 * list, either as nested categories or as tests. saveItems is the hub. On a background thread it
 * stores any fetched items and reads the category's cached children. On completion it refills
 * items, creates or notifies the adapter and, while needsLoad is set, calls fetchItems, which
 * clears needsLoad and passes its server result back into saveItems. Opening the screen therefore
 * shows the cache first and then refreshes once from the server. Opened from a notification, it
 * reads only the cache until the user pulls to refresh.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cbse.mcq.test.R;

import com.helper.callback.Response;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQUtil;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.IndexCallback;
import letest.ncertbooks.MCQTestListActivity;
import letest.ncertbooks.adapter.McqCategoryAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class TestListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IndexCallback {

    /**
     * Handed to the adapter once and only refilled in place afterwards, so the adapter always sees
     * the current rows.
     */
    private List<VideoItem> items = new ArrayList<>();
    private McqCategoryAdapter adapter;
    private View noDataView;
    private View noDataText;
    private View progressBar;
    private View rootView;
    private NcertDatabase database;
    private VideoItem parentCategory;
    private SwipeRefreshLayout swipeRefresh;
    private Activity activity;
    /**
     * needsLoad starts true and is cleared by fetchItems or by a notification launch. showTests
     * comes from the boolean "cat_id" argument and picks both the server request and what a tap
     * opens.
     */
    private boolean needsLoad = true, showTests, fromNotification;
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_list_no_data, container,
                false);
        this.activity = getActivity();

        initViews();
        // Null means read only: the cache is shown, and the first fetch starts while needsLoad is
        // set.
        saveItems(null);
        return rootView;
    }


    private void initViews() {

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        noDataView = rootView.findViewById(R.id.ll_no_data);
        noDataText = rootView.findViewById(R.id.tv_no_data);
        progressBar = rootView.findViewById(R.id.player_progressbar);

        // The database is assigned before the argument check, so it is set even when the arguments
        // are missing.
        database = AppInitApplication.getAppInstance().getLocalStore();

        if (getArguments() == null || getArguments().getSerializable("title") == null)
            return;

        parentCategory = (VideoItem) getArguments().getSerializable("title");
        showTests = getArguments().getBoolean("cat_id", false);
        fromNotification = getArguments().getBoolean("from_notification", false);
        if (fromNotification) {
            needsLoad = false;
        }

    }

    private void setupAdapter() {
        // The refresh spinner stops on every call, whether it came from a swipe or the initial
        // load.
        swipeRefresh.setRefreshing(false);
        // The adapter is created once over the shared items list, which each load refills in
        // place and then notifies, so later loads show without a new adapter.
        if (adapter == null) {
            noDataView.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // When the fragment is detached, adapter stays null and the next call takes this
            // creation branch again.
            if (getActivity() != null)
                recyclerView.setAdapter(adapter = new McqCategoryAdapter(items, this, showTests, getActivity()));

        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void fetchItems() {

        // Cleared first so the saveItems call made with this fetch's result does not fetch again.
        needsLoad = false;
        if (SupportUtil.isNotConnected(activity)) {
            // Offline with cached rows keeps them on screen; the no-data text appears only when
            // nothing is cached.
            if (items == null || items.size() <= 0) {
                showNoDataState();
            }
            return;
        }
        if (showTests)
            NetworkUtil.getTestListMCQ(parentCategory.getVideoId(), 999999999, new Response.Callback() {
                @Override
                public void onSuccess(Object result) {
                    handleList((List<VideoItem>) result);
                }

                public void handleList(List<VideoItem> videoItems) {
                    // A non-empty list is stored and reloaded through saveItems; an empty list or
                    // a failure shows the no-data state. The subcategory request below handles its
                    // result the same way.
                    if (videoItems != null && videoItems.size() > 0) {
                        saveItems(videoItems);
                    } else {
                        showNoDataState();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showNoDataState();
                }
            });
        else NetworkUtil.getSubCatForMCQ(parentCategory.getVideoId(), new Response.Callback() {
            @Override
            public void onSuccess(Object result) {

                handleList((List<VideoItem>) result);
            }

            public void handleList(List<VideoItem> videoItems) {
                if (videoItems != null && videoItems.size() > 0) {
                    saveItems(videoItems);
                } else {
                    showNoDataState();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showNoDataState();
            }
        });


    }

    /**
     * Stops the spinner, hides the progress bar and shows the no-data text; noDataView's
     * visibility is left unchanged.
     */
    private void showNoDataState() {
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemSelected(int position) {
        VideoItem item = items.get(position);
        // In test mode the tap opens the test; otherwise it opens another list screen for the
        // tapped category.
        if (showTests)
            openItem(item,position);
        else
            openTestList(items.get(position));
    }

    private void openItem(VideoItem item, int position) {

        // Level 1 items open as stored without a connection check, and any other level needs a
        // connection.
        if (item.getLevel() == 1) {
           handleLocalItem(item);
        } else {
            if (SupportUtil.isNotConnected(activity)) {
                SupportUtil.showToastCentre(activity, "No internet connection. ");
                return;
            }
            handleItemAction(position, item);
        }
    }

    private void handleItemAction(int position, VideoItem item) {
        openTest(item, false);
    }

    private void handleLocalItem(VideoItem item) {
        openTest(item, true);
    }

    /**
     * The test opens in the MCQ library's instruction screen under the chapter's category, which
     * downloads its questions unless they are stored. Each question is of 1 mark, with no negative
     * marking, as that screen tells.
     */
    private void openTest(VideoItem item, boolean isStored) {
        MCQMockHomeBean test = new MCQMockHomeBean();
        test.setId(item.getVideoId());
        test.setTitle(item.getTitle());
        test.setDownload(isStored ? 1 : 0);
        test.setQuestMarks(1);
        // The category property is built from the parent category's id with a fixed host key, and
        // it is titled with the parent's title.
        MCQClassUtil.openInstructionActivity(activity, new MCQTestProperty().setTestId(item.getVideoId()).setTestTitle(item.getTitle()).setMockBean(test)
                .setCategoryProperty(MCQUtil.getCatProperty("translater_host_2", parentCategory.getVideoId()).setTitle(parentCategory.getTitle())));
    }

    private void openTestList(VideoItem item) {
        Intent intent = new Intent(activity, MCQTestListActivity.class);
        // The item goes under the same "title" key that initViews reads its parent from.
        intent.putExtra("title", item);
        activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A pull always fetches, whatever needsLoad holds.
        fetchItems();
    }

    // Stores the given items (if any), then reloads the cached list of this category into items.
    public void saveItems(final List<VideoItem> videoItems) {

        // A fresh list for each call, filled on the background thread and copied into items only
        // on completion.
        final List<VideoItem> loadedItems = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Items are saved under the parent's id only when non-empty. The read that
                        // follows runs in the same transaction, so it includes them.
                        if (videoItems != null && videoItems.size() > 0)
                            database.saveCategories(videoItems, parentCategory.getVideoId());
                        // Fills a separate list on the background thread; items is updated on
                        // completion.
                        database.loadCategories(true, parentCategory.getVideoId(), loadedItems);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                items.clear();
                items.addAll(loadedItems);
                // The adapter is set up only for a non-empty result, so an empty cache leaves no
                // adapter and the layout's default views.
                if (items != null && items.size() > 0) {
                    setupAdapter();
                }
                // True only on the first run of a non-notification launch, so the server is asked
                // once after the cache is shown.
                if (needsLoad)
                    fetchItems();
            }
        });


    }
}
