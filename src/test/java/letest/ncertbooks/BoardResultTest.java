/*
 * Robolectric tests of the board result screens reached from the HomeDashboard tiles, each run
 * against a fresh ContentServer. A tile click is read back as the next intent started on the
 * application shadow. That intent is then built by hand into AllBoardsActivity or ContentActivity,
 * since Robolectric does not launch started activities itself. The tests check the extras passed
 * along, the board list and result title loaded from the server, the link buttons of a result, a
 * refresh without a category and the offline tile.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cbse.mcq.test.R;
import letest.ncertbooks.result.AllBoardsActivity;
import letest.ncertbooks.result.ContentActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BoardResultTest {

    private ContentServer server;
    /**
     * This is the application returned by startApp. The tests read its started intents and its
     * connectivity service.
     */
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
    public void boardGridOfClassTenOpensTheResultOfTheBoardTapped() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        home.findViewById(R.id.ll_iv_10_board_result).performClick();
        Intent boards = shadowOf(app).getNextStartedActivity();
        // The class 10 tile hands parent id 5 to the board grid.
        assertEquals(5, boards.getIntExtra("intentParentId", 0));

        AllBoardsActivity grid = Robolectric.buildActivity(AllBoardsActivity.class, boards).setup().get();
        RecyclerView list = grid.findViewById(R.id.rvBoardCategories);
        // The adapter fills from the server after setup, so the test waits for all three boards
        // before it lays out the list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The RecyclerView is measured and laid out by hand so that its rows exist as child views.
        // Without this, getChildAt has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the second board row. It must read ICSE Class 10, and tapping it must pass
        // board category 63.
        View icse = list.getChildAt(1);
        assertEquals("ICSE Class 10", ((TextView) icse.findViewById(R.id.item_cat_tv)).getText().toString());
        icse.performClick();

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(63, result.getIntExtra("board_category_id", 0));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, result).setup().get();
        TextView title = content.findViewById(R.id.tvTitle);
        // The result title arrives from the server after setup, so the test polls it until it is
        // not empty.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("ICSE Class 10 Result 2024", title.getText().toString());
    }

    @Test
    public void cbseTileOpensItsResultWithTheLinksGiven() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        home.findViewById(R.id.ll_tv_10_board_result).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), result.getComponent().getClassName());

        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, result).setup().get();
        TextView link = content.findViewById(R.id.tvButton1);
        waitFor(() -> link.getText().length() > 0);
        // The first button is labelled with the link the server gave. Button 2 is shown and button
        // 3 is hidden, matching the links this result has.
        assertEquals("Check Result", link.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.cvButton2).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.cvButton3).getVisibility());

        content.findViewById(R.id.cvButton1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The first button opens BrowserActivity on the server's results/cbse10 address.
        assertEquals(server.getBaseUrl() + "results/cbse10", page.getStringExtra("url"));
        // a link without its address yet only tells so
        content.findViewById(R.id.cvButton2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("This Link will be active when Result Declare.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshOfAResultOpenedWithoutItsCategoryDoesNotCrash() throws Exception {
        // The intent carries no board_category_id, so the refresh runs without a category. The
        // test passes when no exception is thrown and any progress dialog is gone.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, new Intent(app, ContentActivity.class)).setup().get();
        shadowOf(content).clickMenuItem(R.id.action_refresh);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineTileOnlyTellsThatTheInternetIsMissing() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // The active network is cleared after setup, so only the tile click sees the missing
        // connection. The click must start nothing and show the toast, trailing space included.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.ll_iv_12_board_result).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No internet connection. ", ShadowToast.getTextOfLatestToast());
    }
}
