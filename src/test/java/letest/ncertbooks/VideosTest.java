/*
 * Checks what tapping each video category on the home screen leads to, against a local content
 * server started for each test. setUp starts the server and the app, builds the home screen, waits
 * for the video list to hold four categories and lays it out so its rows exist as child views.
 * Each test reads a row's name, clicks the row and then reads either the activity intent it
 * started or the toast it showed.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.activity.playlist.YTChannelPlaylistActivity;
import com.alrelor.activity.playlist.YTPlaySingleVideoActivity;
import com.alrelor.activity.playlist.YTPlaylistVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cbse.mcq.test.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private ContentServer server;
    private McqApplication app;
    private RecyclerView videos;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        app = AppTestSupport.startApp(server);
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        videos = home.findViewById(R.id.home_videos).findViewById(R.id.itemsRecyclerView);
        // The list is filled off the main thread, so this polls until the adapter reports the four
        // categories that positions 0 to 3 below rely on.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        // Without a measure and layout pass the RecyclerView has no children and getChildAt
        // returns null. At 1080 by 1920 all four rows fit unscrolled, so each child index equals
        // the adapter position.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
    }

    @After
    public void tearDown() {
        // Stopped after every test, since setUp starts a new server for the next one.
        server.stop();
    }

    @Test
    public void videoCategoriesOfTheHomeHandTheirPlaylistOrVideoToTheVideoLibrary() {
        assertEquals("Physics Class 11", name(0));
        videos.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the click
        // on row 2 sees only that row's intent.
        Intent playlist = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alrelor.activity.playlist.YTChannelPlaylistActivity", playlist.getComponent().getClassName());
        assertEquals("PLncert11physics", playlist.getStringExtra("playlistId"));
        assertEquals("Physics Class 11", playlist.getStringExtra("playerName"));
        assertEquals("translater_host", playlist.getStringExtra("api_host"));

        videos.getChildAt(2).performClick();
        Intent tree = shadowOf(app).getNextStartedActivity();
        assertEquals(SubCategoryTreeActivity.class.getName(), tree.getComponent().getClassName());
        // Row 2 has no playlist, so it opens the sub-category tree for its category id rather than
        // a video screen.
        assertEquals(7000, tree.getIntExtra("cat_id", 0));
    }

    @Test
    public void curatedCategoryListsItsPlaylistAndVideosByRankAndEachOpens() throws Exception {
        assertEquals("Structure of Atom", name(1));
        videos.getChildAt(1).performClick();
        Intent curated = shadowOf(app).getNextStartedActivity();
        assertEquals(YTPlaylistVideoActivity.class.getName(), curated.getComponent().getClassName());
        // Building the activity from the started intent is what makes it load the curated list
        // from the server.
        RecyclerView list = Robolectric.buildActivity(YTPlaylistVideoActivity.class, curated).setup().get().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Runs the layout and binding work still queued on the main looper, so view holders exist
        // for positions 0 to 2 before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected order is by rank: the playlist entry comes first and opens the channel
        // playlist screen, and each single video opens the player.
        String[][] rows = {{"Class 11 Chemistry", YTChannelPlaylistActivity.class.getName()},
                {"Structure of Atom", YTPlaySingleVideoActivity.class.getName()}, {"Bohr's Model of the Atom", YTPlaySingleVideoActivity.class.getName()}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            row.performClick();
            // Each click's intent is consumed here, so the next pass through the loop reads only
            // its own row's intent.
            assertEquals(rows[i][1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void categoryWithoutAPlaylistOnlySaysSo() {
        assertEquals("Biology Class 11", name(3));
        videos.getChildAt(3).performClick();
        // A category with no playlist starts nothing and only shows the toast checked below.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Playlist not updated, Please try later.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Valid only for rows laid out in setUp, where the child index matches the adapter position.
     */
    private String name(int position) {
        return ((TextView) videos.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }
}
