/*
 * Robolectric tests of the daily-updates screen reached from the home drawer, each run against a
 * fresh ContentServer and app. openFromDrawer builds HomeDashboard, fires a drawer item, and
 * builds NcertNewsUpdatesActivity from the intent that item started. The tests then read the
 * pager's pages: latest updates on the first page, categories on page 1 and quotes on page 2.
 * Bookmarks and deletions are checked on a newly opened screen, so they must outlast the first
 * screen. Rows only exist once a RecyclerView is laid out, so the titles and layout helpers force
 * a fixed 1080 by 4000 layout before reading children.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cbse.mcq.test.R;
import letest.ncertbooks.news.NcertNewsUpdatesActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewsUpdatesTest {

    private ContentServer server;
    private McqApplication app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        app = AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyUpdatesShowTheServersPagesUpToTheLast() throws Exception {
        NcertNewsUpdatesActivity updates = openFromDrawer(R.id.nav_daily_updates);
        ViewPager pager = updates.findViewById(R.id.viewpager);
        // There are three pages, with Quotes at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Quotes", pager.getAdapter().getPageTitle(2));
        RecyclerView latest = list(updates);
        // The list fills from the server later. Waiting for the last expected title and then
        // comparing the whole list checks both the content and its order.
        waitFor(() -> titles(latest).contains("New syllabus for 2024"));
        assertEquals(List.of("Admit cards released", "Date sheet for class 12", "New syllabus for 2024"), titles(latest));
    }

    @Test
    public void categoryOfTheCategoriesTabOpensItsOwnUpdates() throws Exception {
        NcertNewsUpdatesActivity updates = openFromDrawer(R.id.nav_daily_updates);
        ViewPager pager = updates.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        RecyclerView categories = pager.findViewById(R.id.itemsRecyclerView);
        // The category list's adapter is set after loading, so both its presence and its count of
        // two are polled.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        layout(categories);
        assertEquals("Olympiads", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        categories.getChildAt(0).performClick();

        // The category id travels as a string extra, "1001" for Olympiads.
        Intent olympiads = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", olympiads.getStringExtra("cat_id"));
        // The same activity class, opened with a category id, shows only that category's updates
        // under the category's name.
        NcertNewsUpdatesActivity category = Robolectric.buildActivity(NcertNewsUpdatesActivity.class, olympiads).setup().get();
        assertEquals("Olympiads", category.getSupportActionBar().getTitle());
        RecyclerView latest = list(category);
        waitFor(() -> titles(latest).contains("Olympiad registrations open"));
        assertEquals(1, titles(latest).size());
    }

    @Test
    public void quotesTabListsTheServersQuotes() throws Exception {
        NcertNewsUpdatesActivity updates = openFromDrawer(R.id.nav_daily_updates);
        ViewPager pager = updates.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // Three quotes are expected; the first row's text view shows the quote followed by a dash
        // and its attribution.
        waitFor(() -> quotesList(pager).getAdapter().getItemCount() == 3);
        layout(quotesList(pager));
        assertEquals("Read a chapter a day and the syllabus reads itself. - Study note",
                ((TextView) quotesList(pager).getChildAt(0).findViewById(R.id.tv_quote_text)).getText().toString());
    }

    @Test
    public void bookmarkedUpdateIsListedUnderTheBookmarks() throws Exception {
        RecyclerView latest = list(openFromDrawer(R.id.nav_daily_updates));
        waitFor(() -> titles(latest).contains("New syllabus for 2024"));
        // Child 2 holds the second update, so exactly one of the first two children has no update
        // title; titles skips such rows.
        View second = latest.getChildAt(2);
        assertEquals("Date sheet for class 12", ((TextView) second.findViewById(R.id.tv_update_title)).getText().toString());
        second.findViewById(R.id.iv_update_bookmark).performClick();

        // A new drawer visit builds a new screen, so the bookmark must have been stored and not
        // just kept in the first screen's adapter.
        RecyclerView bookmarks = list(openFromDrawer(R.id.nav_bookmarks));
        waitFor(() -> titles(bookmarks).size() == 1);
        assertEquals(List.of("Date sheet for class 12"), titles(bookmarks));
    }

    @Test
    public void deletedUpdateStaysOutOfTheList() throws Exception {
        RecyclerView latest = list(openFromDrawer(R.id.nav_daily_updates));
        waitFor(() -> titles(latest).contains("New syllabus for 2024"));
        // Delete asks for confirmation. Pressing the positive button and idling the main looper
        // applies the removal before the titles are read.
        latest.getChildAt(0).findViewById(R.id.iv_update_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Date sheet for class 12", "New syllabus for 2024"), titles(latest));

        // A newly built screen must still leave out the deleted update.
        RecyclerView again = list(openFromDrawer(R.id.nav_daily_updates));
        waitFor(() -> titles(again).size() == 2);
        assertEquals(List.of("Date sheet for class 12", "New syllabus for 2024"), titles(again));
    }

    @Test
    public void offlineWithNothingStoredSaysThatTheInternetIsMissing() throws Exception {
        // A null active network makes the app see itself offline; with nothing stored, the no-data
        // text must explain why.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NcertNewsUpdatesActivity updates = openFromDrawer(R.id.nav_daily_updates);
        // The no-data view sits beside the list, so it is found through the list's parent.
        TextView noData = ((View) list(updates).getParent()).findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection. ", noData.getText().toString());
    }

    /**
     * The pager's children are searched instead of indexed. The quotes page is taken to be the one
     * whose recycler_view scrolls horizontally; the result is null if no child has one.
     */
    private static RecyclerView quotesList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (list != null && list.getLayoutManager().canScrollHorizontally()) {
                return list;
            }
        }
        return null;
    }

    /**
     * Each call builds a new HomeDashboard. performIdentifierAction runs the drawer item's handler
     * as a tap would, and the activity it started is then built.
     */
    private NcertNewsUpdatesActivity openFromDrawer(int item) {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NcertNewsUpdatesActivity.class, intent).setup().get();
    }

    private static RecyclerView list(NcertNewsUpdatesActivity updates) {
        // Child 0 of the pager is taken as the latest-updates page.
        return ((ViewPager) updates.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.recycler_view);
    }

    private static void layout(RecyclerView list) {
        // Exact measure specs give the list a fixed tall area, so the rows the tests read are laid
        // out; other suites use unspecified specs via measure(0, 0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Lays the list out first, then collects in child order the titles of rows that have an update
     * title view, skipping rows that don't.
     */
    private static List<String> titles(RecyclerView list) {
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_update_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
