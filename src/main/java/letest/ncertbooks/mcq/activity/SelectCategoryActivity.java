/*
 * Lists the sub-categories of one category and starts an MCQ test for the chosen ones. onCreate
 * reads the intent, sets up a one-column grid, and asks the MCQ core to fetch categories. A
 * non-empty result builds a fresh all-false selection array and a CategoryAdapter. In
 * single-select mode, a tap picks that one category at once. In multi-select mode, taps toggle
 * entries and the submit button gathers the checked ids. Either way, the ids become a sub-category
 * IN filter, questions are downloaded, and a successful download starts the test and closes this
 * screen.
 */
package letest.ncertbooks.mcq.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.AdsActivity;
import com.helper.util.BaseUtil;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQUtil;

import gk.lorrara.paid.util.DbHelper;

import java.util.ArrayList;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.mcq.adapter.CategoryAdapter;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.SupportUtil;

public class SelectCategoryActivity extends AdsActivity implements View.OnClickListener, CategoryAdapter.OnCategoryClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private ArrayList<MCQCategoryBean> categories;
    private int catId = 0;
    private int imageResId;
    private String title, hostKey, imageUrl, subCatQuery;
    /**
     * selectedItems runs parallel to categories: index i marks whether categories.get(i) is
     * checked. It is null until showCategories runs.
     */
    private boolean multiSelect, useMainHost, selectedItems[];
    /**
     * Holds the category ids used to build the IN filter. The first one is also passed to the
     * download.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private CategoryItem config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cat);
        readIntent();
        setupRecycler();
        loadCategories();
    }


    private void loadCategories() {
        // Nothing is fetched when config is null.
        if (config != null) {
            MCQCategoryProperty property = MCQUtil.getCatProperty(config.getHost(), catId);
            property.setImageRes(null);
            // a category with sub-categories has them fetched when none are stored yet
            property.setSubCat(config.isSubCat());
            // For example, catId 3 gives "cat_id=3".
            String fiterQuery = "cat_id=" + catId;
            McqApplication.getInstance().getMcqCore().fetchMockCategories(property, catId, imageResId, fiterQuery, config.getHost(), "", new MCQNetworkListListener<MCQCategoryBean>() {
                @Override
                public void onSuccess(ArrayList<MCQCategoryBean> response) {
                    // A null or empty response leaves the screen unchanged. Only onFailure
                    // switches to the empty state.
                    if (response != null) {
                        if (response.size() > 0) {
                            hideNoDataView();
                            categories = response;
                            showCategories();
                        }
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    Logger.e(error.toString());
                    showEmptyState();
                }

                @Override
                public void onDataRefresh(boolean isRefreshed) {
                }
            });

        }
    }

    private void hideNoDataView() {
        if (findViewById(R.id.ll_no_data) != null) {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress bar and the submit button, then shows "No internet connection." or "No
     * data", depending on connectivity at the moment of failure.
     */
    private void showEmptyState() {
        if (findViewById(R.id.player_progressbar) != null) {
            findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        }
        if (findViewById(R.id.bt_submit) != null) {
            findViewById(R.id.bt_submit).setVisibility(View.GONE);
        }
        if (findViewById(R.id.tv_no_data) != null) {
            ((TextView) findViewById(R.id.tv_no_data)).setText(SupportUtil.isNotConnected(this) ? "No internet connection. " : "No data");
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }
    }

    private void readIntent() {
        config = (CategoryItem) getIntent().getSerializableExtra("cat_property");
        multiSelect = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        int position = getIntent().getIntExtra("position", 0);
        // config is read without a null check, so the "cat_property" extra must be present.
        imageResId = config.getImageResId();
        imageUrl = config.getImageUrl();
        title = getIntent().getStringExtra("title");

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // catId 6 selects "translater_host"; any other catId selects "gk_main_host".
        useMainHost = catId == 6 ? false : true;
        hostKey = useMainHost ? "gk_main_host" : "translater_host";

    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The submit click listener is registered only in multi-select mode. showCategories later
        // makes the button visible in either mode.
        if (multiSelect) {
            findViewById(R.id.bt_submit).setOnClickListener(this);
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }
    }

    private void showCategories() {
        if (findViewById(R.id.bt_submit) != null) {
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }
        // A new all-false array is built on every successful load, so earlier checks never carry
        // over to a new list.
        selectedItems = new boolean[categories.size()];
        for (int index = 0; index < selectedItems.length; index++) {
            selectedItems[index] = false;
        }
        adapter = new CategoryAdapter(categories, this, selectedItems, imageUrl);
        ((CategoryAdapter) adapter).setSelectionEnabled(multiSelect);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCategoryClick(int position) {
        if (multiSelect) {
            // Toggles the tapped entry in the shared array and redraws the whole list so the
            // checkboxes follow.
            selectedItems[position] = !selectedItems[position];
            adapter.notifyDataSetChanged();
        } else {
            // In single mode, the list is cleared and then gets one id, so the filter holds only
            // the tapped category.
            selectedIds.clear();
            selectedIds.add(categories.get(position).getCategoryId());
            downloadSelected();
        }
    }


    /**
     * For example, ids 12 and 15 give the sub-category column followed by " IN (12,15)".
     */
    private String buildSubCatQuery() {
        StringBuilder selection = new StringBuilder();
        selection.append(DbHelper.COLUMN_SUB_CAT_ID);
        selection.append(" IN ");
        selection.append(arrayToString(selectedIds.toArray()));
        return selection.toString();
    }

    private void downloadSelected() {
        subCatQuery = buildSubCatQuery();
        BaseUtil.showDialog(this, "Downloading...", true);
        // selectedIds.get(0) needs at least one id. Both callers ensure this: onCategoryClick adds
        // one, and onClick returns with a toast when none is checked.
        SupportUtil.downloadMCQWithGrandCatID(config.getHost(), subCatQuery, selectedIds.get(0), catId, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isCompleted, String string) {
                BaseUtil.hideDialog();
                if (isCompleted) {
                    // subCatQuery is kept in a field, so the callback starts the test with the
                    // same filter that was downloaded.
                    startTest(subCatQuery);
                } else {
                    SupportUtil.showToastCentre(SelectCategoryActivity.this, "Error , Please try later");
                }
            }
        });
    }

    private void startTest(String query) {
        McqApplication.getInstance().startMockTest(config, catId, query, buildTestBean(), false);
        finish();
    }

    private MCQMockHomeBean buildTestBean() {
        final MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0);
        bean.setTestMarks(0);
        bean.setSeeAnswer(true);
        // The test time here is always 0.
        bean.setTestTime(0);
        bean.setQuestMarks(1);
        bean.setTitle(title);
        bean.setId(catId);
        return bean;
    }

    @Override
    public void onClick(View v) {
        // start from the current selection only, not from an earlier attempt
        selectedIds.clear();
        // selectedItems is null before categories load, so a submit at that point finds no ids and
        // shows the toast.
        if (selectedItems != null && selectedItems.length > 0) {
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i]) {
                    selectedIds.add(categories.get(i).getCategoryId());
                }
            }
        }

        if (selectedIds.size() > 0) {
            downloadSelected();
        } else {
            Toast.makeText(this, "Please select Category", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Joins the elements as "(a,b,c)" with no spaces. A null array gives "null" and an empty one
     * gives "()". The loop ends only through the return at the last index; for example, [7] gives
     * "(7)".
     */
    public String arrayToString(Object[] arr) {
        if (arr == null)
            return "null";
        int iMax = arr.length - 1;
        if (iMax == -1)
            return "()";
        StringBuilder b = new StringBuilder();
        b.append('(');
        for (int i = 0; ; i++) {
            b.append(String.valueOf(arr[i]));
            if (i == iMax)
                return b.append(')').toString();
            b.append(",");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.paid_share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home (up) button closes this screen.
            finish();
            return true;
        } else if (id == R.id.action_share) {
            SupportUtil.share("", this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
