/*
 * Robolectric tests of the history screen. Each test runs against its own local ContentServer and
 * an app that AppTestSupport starts against that server. One test writes a video into the YouTube
 * player's history. It checks that the video is listed on the first tab, vanishes under tab 2,
 * shows again under tab 4, and can be deleted, after which the no-data view shows. The other test
 * opens a daily update and an important-info article. It checks that both are listed under the
 * first tab and under tab 3, and that tapping each row starts its reader again with the same
 * extras.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTType;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cbse.mcq.test.R;
import letest.ncertbooks.history.HistoryActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private ContentServer server;
    private McqApplication app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; startApp then points the app at this server.
        server = ContentServer.start(0);
        app = AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so stopping it here frees that port.
        server.stop();
    }

    @Test
    public void watchedVideoIsListedInTheHistoryAndCanBeRemoved() throws Exception {
        // Writing straight into the player's history avoids playing a video; the screen built next
        // should read this single entry.
        app.getYoutubePlayer(app).maintainHistory(new YTVideoModel("Cell division", "vid123", YTType.VIDEO));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The adapter fills after setup, so the count is polled rather than asserted at once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        TabLayout tabs = history.findViewById(R.id.tabs);
        // Tab 2 holds no video, so the single entry must disappear; tab 4 then brings it back,
        // which shows the tabs filter the list and the entry was not lost.
        tabs.getTabAt(2).select();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        tabs.getTabAt(4).select();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Until the RecyclerView is measured and laid out it has no child views, so getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Cell division", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // Deleting the only row leaves the adapter empty, and the no-data text must then be
        // visible.
        row.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void readUpdateAndNoteAreListedUnderAllAndArticlesAndATapReopensTheirReader() throws Exception {
        // Opening the reader for update 306 in category 999 is what records it in history; waiting
        // for its page to load ensures this happened before the history screen is built.
        WebView update = Robolectric.buildActivity(DailyUpdateFullDesActivity.class, new Intent(app, DailyUpdateFullDesActivity.class)
                .putExtra("id", 306).putExtra("cat_id", 999)).setup().get().findViewById(R.id.tv_full_des);
        waitFor(() -> shadowOf(update).getLastLoadDataWithBaseURL() != null);
        // The article reader takes its body and title from these extras, so it needs no server
        // request.
        Robolectric.buildActivity(ImportantInfoDesActivity.class, new Intent(app, ImportantInfoDesActivity.class)
                .putExtra("des", "<p>V = IR</p>").putExtra("title", "Ohm's law").putExtra("id", 12)).setup();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Both the update and the article are expected under the first tab, and both again under
        // tab 3.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        rowTitled(list, "Class 10 results declared").performClick();
        // getNextStartedActivity pops started intents in order, so the update's intent is read
        // before the article row is tapped.
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyUpdateFullDesActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(306, reopened.getIntExtra("id", 0));
        rowTitled(list, "Ohm's law").performClick();
        assertEquals("<p>V = IR</p>", shadowOf(app).getNextStartedActivity().getStringExtra("des"));
    }

    /**
     * Only the current children are searched, so the list must be laid out first; the test fails
     * with the missing title when no row matches.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
