/*
 * Lists the sub-categories of one category and starts a test from them. onCreate reads the extras,
 * finishing if the property is absent, and asks the content loader for the list. A non-empty
 * result replaces the list along with a new selected array of the same length. A failure shows its
 * message only while nothing is listed. Taps either start a test at once or, in multiple mode,
 * toggle ticks that the Start button collects. startTest turns the chosen ids into one IN query,
 * and getTestTime is the hook subclasses override to set the time.
 */
package com.landelio.activity.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.adapter.MCQSelectCatAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;

import java.util.ArrayList;

/**
 * The sub-categories of the category "cat_id": a tap (or, with "is_multiple", the ticked ones and
 * Start) downloads their questions and starts a test of them. With "is_play" each row shows its
 * play level, and passing the test unlocks the next level of that sub-category.
 */
public class MCQSelectCategoryActivity extends AdsActivity implements MCQSelectCatAdapter.OnCustomClick, View.OnClickListener {

    private MCQCategoryProperty property;
    /**
     * Starts empty so that a failure before any list shows the message, and Start pressed before a
     * list arrives loops zero times and shows the selection toast.
     */
    private ArrayList<MCQCategoryBean> categories = new ArrayList<>();
    /**
     * Indexed like categories and rebuilt with each list; the same array goes to the adapter, so
     * toggles in onCustomItemClick land in the array the adapter holds.
     */
    private boolean[] selected;
    private boolean isMultiple, isPlay;
    private int catId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_select_category);
        property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        if (property == null) {
            MCQUtil.showErrorToastAndFinish("Invalid category property", this);
            return;
        }
        catId = getIntent().getIntExtra("cat_id", property.getCatId());
        isMultiple = getIntent().getBooleanExtra("is_multiple", false);
        isPlay = getIntent().getBooleanExtra("is_play", false);
        title = getIntent().getStringExtra("Title");
        MCQUtil.setupToolBar(getSupportActionBar(), title);
        ((RecyclerView) findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_submit).setOnClickListener(this);
        McqSdkManager.getInstance().getContentLoader(this).fetchMockCategories(property.getClone().setSubCat(true), catId,
                property.getImageResId(), "", property.getHost(), "", new MCQNetworkListListener<MCQCategoryBean>() {
                    @Override
                    public void onSuccess(ArrayList<MCQCategoryBean> list) {
                        // A null or empty success leaves the current list and views as they are.
                        if (list != null && list.size() > 0) {
                            showCategories(list);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure after a list is shown keeps that list instead of covering it
                        // with the message.
                        if (categories.isEmpty()) {
                            TextView noData = findViewById(R.id.tv_no_data);
                            noData.setText(e.getMessage());
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onDataRefresh(boolean status) {
                    }
                });
    }

    private void showCategories(ArrayList<MCQCategoryBean> list) {
        categories = list;
        // A new list gets a fresh array, so earlier ticks never carry over or go out of range.
        selected = new boolean[list.size()];
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        // Start is shown only in multiple mode.
        findViewById(R.id.btn_submit).setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        MCQSelectCatAdapter adapter = new MCQSelectCatAdapter(list, this, selected, property.getImageUrl(), isPlay);
        adapter.setMultiSelect(isMultiple);
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        if (isMultiple) {
            // Toggles the tick and redraws only that row.
            selected[position] = !selected[position];
            ((RecyclerView) findViewById(R.id.recycler_view)).getAdapter().notifyItemChanged(position);
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            // In single mode the tapped row's id alone is the selection.
            ids.add(categories.get(position).getCategoryId());
            startTest(ids);
        }
    }

    /**
     * Start: the ticked sub-categories.
     */
    @Override
    public void onClick(View v) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The ids are collected in list order, not in the order they were ticked.
        for (int i = 0; i < categories.size(); i++) {
            if (selected[i]) {
                ids.add(categories.get(i).getCategoryId());
            }
        }
        if (ids.isEmpty()) {
            MCQUtil.showToastCentre(this, "Please select Category");
        } else {
            startTest(ids);
        }
    }

    /**
     * Downloads the questions of the first sub-category unless enough of them are stored, then
     * starts a test of all the given ones. A single sub-category of a play test keeps its own
     * level, so the test runs under its id.
     */
    private void startTest(ArrayList<Integer> ids) {
        // The chosen ids become one query; ids [4, 9] give "sub_cat_id IN (4,9)".
        String query = "sub_cat_id IN (" + TextUtils.join(",", ids) + ")";
        // A play test of one sub-category runs under that sub-category's id, and every other case
        // runs under catId: with play mode, [4] gives 4, and [4, 9] gives catId.
        int testCatId = isPlay && ids.size() == 1 ? ids.get(0) : catId;
        // ids is never empty here: single mode adds one id and Start returns early on none, so
        // ids.get(0) is always the first chosen id.
        McqSdkManager.getInstance().getContentLoader(this).downloadTestByGrandCat(property.getHost(), query, ids.get(0), catId, 20,
                (isDownloaded, message) -> {
                    if (isDownloaded) {
                        // The time is asked for the id the test runs under, so a subclass can vary
                        // it per sub-category.
                        McqSdkManager.getInstance().startMockTest(this, MCQUtil.getMockHomeBean(title, testCatId, getTestTime(testCatId), 1),
                                MCQUtil.getCatProperty(property, testCatId, query), false, isPlay);
                        // On success this screen finishes so Back does not return to it; a failed
                        // download shows a toast and stays.
                        finish();
                    } else {
                        MCQUtil.showToastCentre(this, "Error in downloading");
                    }
                });
    }

    /**
     * @return the time of the test in minutes; 0 is a test without time limit
     */
    protected int getTestTime(int testCatId) {
        // The base returns 0, an untimed test; MCQSpeedTestActivity overrides it.
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
