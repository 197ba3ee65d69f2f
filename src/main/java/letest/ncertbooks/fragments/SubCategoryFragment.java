/*
 * Loads one level of a category tree for the "cat_id" argument, shows it as a grid, and routes a
 * tapped item to the matching books, subjects, MCQ or deeper sub-category screen. onCreateView
 * reads the arguments and prepares the RecyclerView. onResume starts the load through NetworkUtil
 * while no data is held. The callback stores the categories and the selected category, and
 * showCategories then binds the adapter. When a selected category is present, showCategories also
 * places an McqOptionFragment into R.id.content. The statistics helper follows the fragment
 * through onCreate, onResume and onDestroy.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.config.statistics.StatsSuperClass;
import com.config.statistics.model.StatisticsEntry;

import java.util.ArrayList;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.NcertMcqActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.SubCatActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.adapter.ClassAdapter;
import letest.ncertbooks.analytics.BaseFragment2;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class SubCategoryFragment extends BaseFragment2
        implements UiCallbacks.ItemLongClickListener<Integer> {
    private View rootView;
    private View emptyView;

    private RecyclerView recyclerView;

    private int imageResId;
    private String title;
    private String imageUrl;
    private String selectedTab;

    private String downloadTag;

    private int catId = 0;
    private Activity activity;
    private NcertDatabase database;
    private String hostType;
    /**
     * Set only from the load callback; getSpanSize and onItemLongClick index into it by adapter
     * position.
     */
    private ArrayList<Category> categories;
    private Category selectedCategory;
    /**
     * True when this screen already sits below a top-level category; it lets any item type that
     * reaches the last branch open a further SubCatActivity level.
     */
    private Boolean isSubCategory = false;
    private NetworkUtil networkUtil;

    /**
     * Built at field initialisation, before onCreate runs, from the application instance.
     */
    private final StatsSuperClass statistics = new StatsSuperClass(AppInitApplication.getAppInstance());

    /**
     * Becomes true only after a load returns at least one category. It stops onResume from loading
     * again and lets a recreated view rebind the held data at once.
     */
    private boolean dataLoaded = false;

    public SubCategoryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_classes_list, container, false);
        activity = getActivity();
        readArguments();
        setupRecyclerView();
        // Covers a view recreated for the same fragment instance after a successful load, where
        // onResume will not load again.
        if (dataLoaded)
            showCategories();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.statistics != null) {
            this.statistics.onResume();
        }

        // A failed or empty load leaves the flag false, so every resume tries again.
        if (!this.dataLoaded) {
            loadSubCategories();
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // A missing key yields 0, which makes loadSubCategories return without requesting
        // anything.
        this.catId = arguments.getInt("cat_id");
        this.hostType = arguments.getString("host_type");
        this.title = arguments.getString("title");
        this.selectedTab = arguments.getString("tab_selected");
        this.isSubCategory = arguments.getBoolean("is_sub_category", false);
        boolean isGridView = arguments.getBoolean("is_grid_view", true);
        this.imageResId = arguments.getInt("image");
        this.imageUrl = arguments.getString("image_url");
        this.downloadTag = arguments.getString("tag_download", "");

        // register statistics
        if (this.statistics != null) {
            // Runs on every view creation, adding an entry for this category id and title.
            this.statistics.addStatistics(new StatisticsEntry(catId, title));
        }
    }

    private void initHelpers() {
        // Created lazily on the first load and kept for later loads; NetworkUtil is built with the
        // activity that onCreateView has already stored.
        if (this.database == null) {
            this.database = AppInitApplication.getAppInstance().getLocalStore();
        }

        if (this.networkUtil == null) {
            this.networkUtil = new NetworkUtil(activity);
        }
    }

    private void loadSubCategories() {
        // With no category id, nothing is requested and showCategories is never reached from here,
        // so the empty view is left as inflated.
        if (catId == 0) {
            return;
        }

        initHelpers();
        // onSuccess is only called with a non-empty list (see TaskGetSubCatTree).
        networkUtil.getSubCategoriesTree(hostType, catId, false, new UiCallbacks.DataLoadCallback() {
            // Both values are stored even when the list is empty; showCategories then chooses
            // between the grid and the no-data view.
            @Override
            public void onSuccess(ArrayList<Category> categories, Category categoryItem) {
                SubCategoryFragment.this.categories = categories;
                SubCategoryFragment.this.selectedCategory = categoryItem;

                if (SubCategoryFragment.this.categories.size() > 0) {
                    SubCategoryFragment.this.dataLoaded = true;
                }

                showCategories();
            }

            @Override
            public void onFailure(Exception ex) {
                // On failure, categories from an earlier load stay in place and are shown again;
                // with none, the no-data view appears.
                showCategories();
            }

            @Override
            public void onDataRefreshFromServer(boolean isSuccessFul) {

            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        // Three spans per row; getSpanSize decides how many spans each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return SubCategoryFragment.this.getSpanSize(i);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        emptyView = rootView.findViewById(R.id.ll_no_data);
    }

    /**
     * Items of type 1002 take one of the three spans, so three fit on a row; every other type
     * takes all three and fills a row by itself. For example, types 1002, 1002, 7 place two tiles
     * on the first row and the type-7 item alone on the next.
     */
    private int getSpanSize(int position) {
        int itemType = categories.get(position).getCategoryType();

        if (itemType == 1002) {
            return 1;
        }

        return 3;
    }

    /**
     * Called from onCreateView, from the load success and from the load failure; each call builds
     * a fresh ClassAdapter over the current list.
     */
    private void showCategories() {
        if (categories != null && categories.size() > 0) {
            emptyView.setVisibility(View.GONE);

            // This fragment is passed as the long-click listener, so taps reach onItemLongClick
            // with the adapter position.
            RecyclerView.Adapter containerAdapter = new ClassAdapter(
                    activity, catId, categories, this, 0);

            recyclerView.setAdapter(containerAdapter);

            if (selectedCategory != null) {
                // fall back to the image passed in the arguments
                if (TextUtils.isEmpty(selectedCategory.getImage())) {
                    selectedCategory.setImage(imageUrl);
                }

                // A local position of 0 counts as unset and is replaced by the image resource id
                // from the arguments, which createMcqConfig later copies as the item's image
                // resource.
                if (selectedCategory.getLocalPosition() == 0) {
                    selectedCategory.setLocalPosition(imageResId);
                }
                // Runs on every showCategories call while a selected category exists; a later call
                // updates the existing options fragment instead of adding another.
                showMcqOptions(selectedCategory);
            }

        } else {
            SupportUtil.showNoData(emptyView);
        }
    }

    @Override
    public void onItemLongClick(View v, Integer position) {
        // analytic log
        getTracker().logClassClicked(title, selectedTab,
                "" + categories.get(position).getCategoryId(),
                categories.get(position).getTitle());

        // Routing checks type 7, then type 8, then the book and subject types or PDF and subject
        // content, and otherwise falls through to a sub-category level. The first match wins, so a
        // type-7 item with PDF content still opens the MCQ list.
        Category selectedCategory = categories.get(position);
        boolean isPdfContent = false;
        // Content properties may be absent, and then only the category type decides.
        if (selectedCategory.getContentProperties() != null) {
            isPdfContent = selectedCategory.getContentProperties().isPdfContent()
                    || selectedCategory.getContentProperties().isSubjectContent();
        }

        if (selectedCategory.getCategoryType() == 7) {
            boolean isShowAnswer = selectedCategory.getCategoryType() == 1006;
            // The second argument marks the config as a sub-category when the item's content value
            // is 0.
            CategoryItem item = createMcqConfig(selectedCategory, selectedCategory.getContent() == 0,
                    isShowAnswer, isShowAnswer ? "translater_host_2" : hostType);
            SupportUtil.callMcqListActivity(getActivity(), item);
        } else if (selectedCategory.getCategoryType() == 8) {
            // Type 8 sends the config from toMcqConfig, with the sub-category and show-answer
            // flags both set and this screen's host type.
            Intent previousYearIntent = new Intent(getActivity(), NcertMcqActivity.class);
            previousYearIntent.putExtra("cat_id", selectedCategory.getCategoryId());
            previousYearIntent.putExtra("type", selectedCategory.getCategoryType());
            previousYearIntent.putExtra("data", toMcqConfig(selectedCategory));
            startActivity(previousYearIntent);
        } else if (selectedCategory.getCategoryType() == 10 ||
                selectedCategory.getCategoryType() == 1 ||
                selectedCategory.getCategoryType() == 1005 ||
                isPdfContent) {
            // Content 1 goes straight to the book list for this item; any other value opens a
            // subject list first.
            if (selectedCategory.getContent() == 1) {
                Intent intent = new Intent(activity, BooksActivity.class);
                intent.putExtra("subjectId", selectedCategory.getCategoryId());
                intent.putExtra("subjectName", selectedCategory.getTitle());
                intent.putExtra("miscellaneous", false);
                intent.putExtra("isShowRecentDownloaded", false);
                intent.putExtra("tag_download", downloadTag + "->" + selectedCategory.getTitle());
                startActivity(intent);
            } else {
                // Only parent category 4925 uses NewSubjectsActivity; every other parent uses
                // SubjectsActivity with the same extras.
                if (catId == 4925) {
                    Intent intent = new Intent(activity, NewSubjectsActivity.class);
                    intent.putExtra("classid", selectedCategory.getCategoryId());
                    intent.putExtra("title", selectedCategory.getTitle());
                    intent.putExtra("tag_download", downloadTag + "->" + selectedCategory.getTitle());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SubjectsActivity.class);
                    intent.putExtra("classid", selectedCategory.getCategoryId());
                    intent.putExtra("title", selectedCategory.getTitle());
                    intent.putExtra("tag_download", downloadTag + "->" + selectedCategory.getTitle());
                    startActivity(intent);
                }
            }
        } else {
            // open the next sub category level
            if (!isSubCategory && selectedCategory.getCategoryType() != 1002) {
                // At the top level only type 1002 may go deeper; any other type stops here with a
                // toast naming the type.
                SupportUtil.showToastCentre(activity, "Type :" + selectedCategory.getCategoryType() + " Invalid Category ");
                return;
            }

            Intent intent = new Intent(activity, SubCatActivity.class);
            intent.putExtra("cat_id", selectedCategory.getCategoryId());
            intent.putExtra("type", selectedCategory.getCategoryType());
            intent.putExtra("image", imageResId);
            intent.putExtra("tab_selected", selectedTab);
            intent.putExtra("image_url", selectedCategory.getImage());
            intent.putExtra("host_type", hostType);
            // An empty item title falls back to this screen's title, but the breadcrumb below
            // still appends the item's own title.
            String title = !TextUtils.isEmpty(selectedCategory.getTitle()) ? selectedCategory.getTitle() : this.title;
            intent.putExtra("title", title);
            intent.putExtra("is_grid_view", false);
            intent.putExtra("tag_download", downloadTag + "->" + selectedCategory.getTitle());
            activity.startActivity(intent);
        }
    }

    private void showMcqOptions(Category category) {
        CategoryItem item = toMcqConfig(category);
        // Replaces the host set by toMcqConfig, so the options fragment always uses this fixed
        // host.
        item.setHost("translater_host_2");
        Bundle args = new Bundle();
        args.putBoolean("isbookmark", false);
        args.putBoolean("isDisableFirstRow", true);
        args.putInt("cat_id", category.getCategoryId());
        args.putSerializable("data", item);

        if (getFragmentManager() != null) {
            try {
                McqOptionFragment mcqOptionFragment = (McqOptionFragment) getFragmentManager()
                        .findFragmentByTag("newMcqOptionFragment");

                // The tag identifies a single options fragment: the first call creates it, and
                // later calls reuse it.
                if (mcqOptionFragment == null) {
                    final Fragment fragment = McqOptionFragment.newInstance();
                    fragment.setArguments(args);

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getFragmentManager() != null) {
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.content, fragment, "newMcqOptionFragment").commit();
                            }
                        }
                    };

                    // The replace is posted to the current thread's looper, so it runs after this
                    // call returns. The fragment manager is checked again at that point because
                    // the fragment may have been detached in between.
                    final Handler handler = new Handler(Looper.myLooper());
                    handler.post(runnable);
                } else {
                    // set args
                    mcqOptionFragment.setArguments(args);
                    // The existing instance is reused: its arguments are replaced by the new ones
                    // and setup is called on it.
                    mcqOptionFragment.setup();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Used for type-8 items and for the options fragment: the sub-category and show-answer flags
     * are both true, with the screen's host type.
     */
    private CategoryItem toMcqConfig(Category category) {
        return createMcqConfig(category, true, true, hostType);
    }

    private CategoryItem createMcqConfig(Category category, boolean isSubCat,
                                         boolean isShowAnswer, String apiHost) {
        CategoryItem item = new CategoryItem();
        // The category's local position serves as the image resource id; showCategories fills it
        // from the arguments when it was 0.
        item.setImageResId(category.getLocalPosition());
        item.setImageUrl(category.getImage());
        item.setTitle(category.getTitle());
        item.setCategoryNumber(category.getCategoryId());
        item.setSelected(true);
        item.setSubCat(isSubCat);
        item.setSeeAnswer(isShowAnswer);
        item.setHost(apiHost);
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics receive the hosting activity's intent extras, not this fragment's arguments.
        if (this.statistics != null && getActivity() != null) {
            this.statistics.onCreate(getActivity().getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.statistics != null) {
            this.statistics.onDestroy();
        }
    }
}
