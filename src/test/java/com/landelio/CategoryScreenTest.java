/*
 * Robolectric tests of the category screens that McqSdkManager.startCategory opens: the tabbed
 * screen with its latest-tests and category lists leading into a subcategory, and the
 * header-design screen that a category type selects. Static, package-visible helpers read
 * RecyclerView rows either by binding a fresh holder (row, rowText) or by laying the list out at a
 * fixed size (shownRow). Each test starts its own content server and stops it afterwards. Lists
 * load in the background, so every count is polled with waitFor before rows are read.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.McqTestSupport.science;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQMockHeaderCategoryActivity;
import com.landelio.activity.MCQSubCategoryActivity;
import com.landelio.fragment.MCQMockCategoryListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    /**
     * The content server the screens load from; a new one is started for each test.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    static RecyclerView list(Fragment fragment) {
        // Reads the list from the fragment's view, so the fragment's view must already be created;
        // getView() returning null would throw here.
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /**
     * @return a new row of the list, bound to the item at the position
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The view type is taken from the adapter for that position, so lists with several row
        // layouts get the matching one; binding happens directly, without a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /**
     * @return the row of the list at the position, laid out as on a screen
     */
    static RecyclerView.ViewHolder shownRow(RecyclerView list, int position) {
        // Scrolling, then measuring exactly 1080 by 4000 pixels and laying out makes the
        // RecyclerView create and attach holders as on a screen; findViewHolderForAdapterPosition
        // returns null for a position outside that laid-out area.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static String rowText(RecyclerView list, int position, int textId) {
        // The id must name a TextView in the row's layout, or the cast throws ClassCastException.
        return ((TextView) row(list, position).itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void categoryScreenListsTheLatestTestsAndOpensASubCategoryFromItsTab() throws Exception {
        // With the science category as given, startCategory opens the tabbed
        // MCQMockCategoryActivity, which next() takes from the started activities.
        McqSdkManager.getInstance().startCategory(app(), science());
        MCQMockCategoryActivity activity = next(MCQMockCategoryActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Category", tabs.getTabAt(1).getText().toString());
        // Fragments are read by index from the support fragment manager, whose order is taken as
        // the tab order: 0 is the latest tab, 1 the category tab.
        Fragment latest = activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(latest).getAdapter() != null && list(latest).getAdapter().getItemCount() == 2);
        assertEquals("Chemistry Test 1", rowText(list(latest), 0, R.id.title));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment categories = activity.getSupportFragmentManager().getFragments().get(1);
        // Two categories load, with Physics first.
        waitFor(() -> list(categories).getAdapter() != null && list(categories).getAdapter().getItemCount() == 2);
        assertEquals("Physics", rowText(list(categories), 0, R.id.tvCategory));

        // a reload that finds nothing leaves the rows shown, and they still open
        ((MCQMockCategoryListFragment) categories).onCategoryLoaded(new ArrayList<>(), new HashMap<>(), new HashMap<>());
        // The row is bound again after the empty reload; clicking it opens the subcategory screen
        // titled with the category name.
        row(list(categories), 0).itemView.performClick();
        MCQSubCategoryActivity subCategory = next(MCQSubCategoryActivity.class);
        assertEquals("Physics", subCategory.getSupportActionBar().getTitle());
        Fragment subLatest = subCategory.getSupportFragmentManager().getFragments().get(0);
        // The subcategory's latest list holds only Physics Test 1, where the parent's held two
        // tests.
        waitFor(() -> list(subLatest).getAdapter() != null && list(subLatest).getAdapter().getItemCount() == 1);
        assertEquals("Physics Test 1", rowText(list(subLatest), 0, R.id.title));
    }

    @Test
    public void headerDesignCategoryListsItsTestsUnderIconTabs() throws Exception {
        // With the type set to 1009, startCategory opens MCQMockHeaderCategoryActivity instead of
        // the tabbed screen.
        McqSdkManager.getInstance().startCategory(app(), science().setType(1009));
        MCQMockHeaderCategoryActivity activity = next(MCQMockHeaderCategoryActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The tabs of this screen use custom views, so the title is read from tvTabTitle inside
        // the tab's custom view rather than from getText().
        assertEquals("Latest", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());
        Fragment latest = activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(latest).getAdapter() != null && list(latest).getAdapter().getItemCount() == 2);
        // Physics Test 1 sits at position 1, so Chemistry Test 1 comes first here as on the tabbed
        // screen.
        assertEquals("Physics Test 1", rowText(list(latest), 1, R.id.title));
    }
}
