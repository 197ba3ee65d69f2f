/*
 * Shows the child categories of one category in two lists: a horizontal strip and a three-column
 * grid. onCreateView reads the fragment arguments and wires the views. onResume then asks
 * NetworkUtil for the subcategory tree until a non-empty list arrives. processCategories splits
 * that list and sorts it by ranking through TaskRunner, and showLists fills whichever list has
 * items or shows the no-data view. A long press on a card opens the subcategory tree screen for
 * that category with the same host type.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

import cbse.mcq.test.R;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.adapter.VideoCardAdapter;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.CategoryResult;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class CategoryListFragment extends Fragment implements UiCallbacks.ItemLongClickListener<Category> {
    private RecyclerView horizontalList, gridList;
    private Activity activity;
    /**
     * firstList holds the categories flagged for horizontal scrolling and secondList holds the
     * rest; both stay null until processCategories completes, and showLists treats null the same
     * as empty.
     */
    private ArrayList<Category> firstList, secondList;
    private View rootView, noDataView;
    private String title;
    /**
     * Zero means no category was given; Bundle.getInt returns 0 for a missing key, and
     * loadSubCategories does nothing while the value is 0.
     */
    private int categoryId = 0;
    private String hostType;

    /**
     * Set only after a non-empty result arrives, so an empty or failed load is tried again on the
     * next onResume.
     */
    private boolean loaded = false;
    private NcertDatabase repository;
    private NetworkUtil network;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        activity = getActivity();
        // Must run before setupViews, which reads title to fill the header.
        readArguments();
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request once a non-empty list has been shown, so returning to this screen does
        // not fetch and rebuild the lists again.
        if (!loaded) loadSubCategories();
    }

    private void readArguments() {
        Bundle extras = getArguments();
        // With no arguments, categoryId stays 0 and loadSubCategories never sends a request.
        if (extras == null) return;

        categoryId = extras.getInt("cat_id");
        hostType = extras.getString("host_type");
        title = extras.getString("title");
    }

    private void initServices() {
        // Each service is created on first use only, so repeated loads reuse the same instances.
        if (repository == null) repository = AppInitApplication.getAppInstance().getLocalStore();
        if (network == null) network = new NetworkUtil(activity);
    }

    private void loadSubCategories() {
        if (categoryId == 0) return;
        initServices();
        // A non-empty result goes on to processCategories. An empty list or a failure goes
        // straight to showLists, which on a first load finds both lists null and shows the no-data
        // view.
        network.getSubCategoriesTree(hostType, categoryId, true, new UiCallbacks.DataLoadCallback() {

            @Override
            public void onSuccess(ArrayList<Category> list, Category category) {
                if (list != null && list.size() > 0) {
                    loaded = true;
                    processCategories(list);
                } else {
                    showLists();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showLists();
            }

            // Refresh notifications are ignored here; only onSuccess and onFailure change the
            // screen.
            @Override
            public void onDataRefreshFromServer(boolean fromServer) {

            }
        });
    }

    private void processCategories(final ArrayList<Category> categories) {
        // The split and sorts run inside the Callable passed to TaskRunner, and the CategoryResult
        // the Callable returns is handed to onComplete.
        TaskRunner.getInstance().executeAsync(new Callable() {
            @Override
            public Object call() throws Exception {
                ArrayList<Category> list1 = new ArrayList<>();
                ArrayList<Category> list2 = new ArrayList<>();
                // categories flagged for horizontal scrolling go to the horizontal list, the rest to the grid
                for (Category category : categories) {
                    // getContentProperties parses the JSON again on each call, here up to twice
                    // per category; a category whose properties parse to null goes to the grid
                    // list.
                    if (category.getContentProperties() != null && category.getContentProperties().isScrollHorizontal()) {
                        list1.add(category);
                    } else {
                        list2.add(category);
                    }
                }

                // Ascending by ranking, e.g. rankings 3, 1, 2 become 1, 2, 3. Collections.sort is
                // stable, so categories with equal rankings keep the order in which they were
                // received.
                Collections.sort(list1, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareRanking((Category) o1, (Category) o2);
                    }

                    public int compareRanking(Category c1, Category c2) {
                        return Integer.valueOf(c1.getRanking()).compareTo(c2.getRanking());
                    }
                });

                // Same ascending ranking order for the grid list, kept separate from the
                // horizontal list so each list is ordered on its own.
                Collections.sort(list2, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareRanking((Category) o1, (Category) o2);
                    }

                    public int compareRanking(Category c1, Category c2) {
                        return Integer.valueOf(c1.getRanking()).compareTo(c2.getRanking());
                    }
                });

                // The horizontal list is stored as subjectCategories and the grid list as
                // otherCategories; showResult reads them back in the same pairing.
                CategoryResult result = new CategoryResult();
                result.setSubjectCategories(list1);
                result.setOtherCategories(list2);
                return result;
            }
        }, new TaskRunner.Callback() {
            @Override
            public void onComplete(Object result) {
                showResult((CategoryResult) result);
            }

            public void showResult(CategoryResult result) {
                // A null result leaves any earlier lists unchanged, and showLists then decides
                // between those lists and the no-data view.
                if (result != null) {
                    firstList = result.getSubjectCategories();
                    secondList = result.getOtherCategories();
                }
                showLists();
            }
        });
    }

    private void setupViews() {
        this.horizontalList = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        horizontalList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        this.gridList = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView2);
        // Three columns per row.
        gridList.setLayoutManager(new GridLayoutManager(activity, 3));

        noDataView = rootView.findViewById(R.id.ll_no_data);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // A missing or empty title keeps the text set in the layout.
        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        rootView.findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is checked again at click time because the fragment may no longer be
                // attached when the click arrives.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });
    }

    private void showLists() {
        // Returns early when both lists are null or empty, so no adapter is replaced and the
        // no-data view is shown.
        if ((firstList == null || firstList.size() < 1) && (secondList == null || secondList.size() < 1)) {
            SupportUtil.showNoData(noDataView);
            return;
        }

        if (firstList != null && firstList.size() > 0) {
            // A new adapter is built on each call. A list that is empty keeps whatever adapter its
            // RecyclerView already had.
            VideoCardAdapter adapter = new VideoCardAdapter(activity, 0, firstList, this);
            horizontalList.setAdapter(adapter);
        }

        if (secondList != null && secondList.size() > 0) {
            VideoCardAdapter adapter = new VideoCardAdapter(activity, 1, secondList, this);
            gridList.setAdapter(adapter);
        }
        // Reached only when at least one list has items.
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onItemLongClick(View v, Category item) {
        if (activity != null) SupportUtil.openSubCategoryTreeActivity(activity, item.getCategoryId(), item.getTitle(), hostType);
    }
}
