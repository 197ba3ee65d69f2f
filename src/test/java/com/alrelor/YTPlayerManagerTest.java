/*
 * Drives the library's screens end to end under Robolectric against a local content server. Each
 * test calls a manager entry point, or builds the search screen directly, then follows the
 * launched intent into the next activity and checks its rows, toolbar title and the video it
 * passes on. setUp rebuilds the manager singleton around this test's server and points the data
 * API host at the server. tearDown puts that host back and stops the server. Row helpers idle the
 * main looper before reading view holders, so posted adapter updates and layout have run first.
 */
package com.alrelor;

import static com.config.ConfigTestSupport.newConfigManager;
import static com.config.ConfigTestSupport.resetInstance;
import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.activity.playlist.YTChannelPlaylistActivity;
import com.alrelor.activity.playlist.YTPlaySingleVideoActivity;
import com.alrelor.activity.playlist.YTPlaylistVideoActivity;
import com.alrelor.activity.search.YTSearchActivity;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTConfig;
import com.alrelor.util.YTType;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class YTPlayerManagerTest {

    /**
     * Host name passed to the manager calls and expected back as the api_host extra; the
     * error-view test swaps in an unknown name to get an empty list.
     */
    private static final String HOST = "translater_host";
    private ContentServer server;
    private Application app;
    private YTPlayerManager manager;
    /**
     * Filled by the history listener set in setUp; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<YTVideoModel> history = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started on port 0, and the address is then read back through getBaseUrl rather than
        // assumed.
        server = ContentServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Cleared before initialize so this test's manager is built with this test's server and
        // history list, not one left from an earlier test.
        resetInstance(YTPlayerManager.class);
        // as the app builds it
        manager = YTPlayerManager.initialize(app, "api-key")
                .setConfigManager(newConfigManager(server))
                .setPlayerMode(YTPlayerManager.PlayerMode.OPEN_INTERNAL_PLAYER)
                .setHistoryListener(history::add);
        YTConfig.setDataApiHost(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        YTConfig.setDataApiHost(YTConfig.DATA_API_HOST);
        server.stop();
    }

    @Test
    public void playlistListsItsVideosAndATapOpensTheVideo() throws Exception {
        // playPlaylist only queues an intent; nextStarted takes it and start checks that it names
        // the expected screen before building it.
        manager.playPlaylist("Class 11 Physics", HOST, "PLncert11physics");
        YTChannelPlaylistActivity screen = start(YTChannelPlaylistActivity.class, nextStarted()).get();

        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Rows load asynchronously, so the test polls until all three served videos are in the
        // adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Class 11 Physics", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Motion in a Straight Line", rowText(list, 1));
        // Position 1 is the second video, so the player intent must carry its id, ph11motion02.
        tap(list, 1);
        assertEquals("ph11motion02", videoOf(nextStarted()).getVideoId());
    }

    @Test
    public void playlistOfAnUnknownHostShowsTheErrorView() throws Exception {
        manager.playPlaylist("Class 11 Physics", "no_such_host", "PLncert11physics");
        YTChannelPlaylistActivity screen = start(YTChannelPlaylistActivity.class, nextStarted()).get();

        // With an unknown host no rows arrive and rl_playlist becomes visible instead.
        waitFor(() -> screen.findViewById(R.id.rl_playlist).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void curatedListShowsPlaylistsAndVideosByRankAndOpensEach() throws Exception {
        // Four ranked ids are given, but PLgone is in neither id list, so three rows are expected,
        // ordered by rank: the playlist (1), ph11units01 (2), then ch11atom02 (3).
        manager.playVideo("Science", HOST, "{\"video_playlist_ids\":\"PLncert11physics\",\"video_ids\":\"ph11units01,ch11atom02\","
                + "\"ytPlaylistVideoModels\":[{\"id\":\"ch11atom02\",\"rank\":3},{\"id\":\"PLncert11physics\",\"rank\":1},"
                + "{\"id\":\"PLgone\",\"rank\":4},{\"id\":\"ph11units01\",\"rank\":2}]}");
        ActivityController<YTPlaylistVideoActivity> controller = start(YTPlaylistVideoActivity.class, nextStarted());

        RecyclerView list = controller.get().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Class 11 Physics", rowText(list, 0));
        assertEquals("Units and Measurement", rowText(list, 1));
        assertEquals("Structure of Atom", rowText(list, 2));
        // A playlist row opens the channel playlist screen with its id and host as extras, not the
        // player.
        tap(list, 0);
        Intent playlist = nextStarted();
        assertEquals(YTChannelPlaylistActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("PLncert11physics", playlist.getStringExtra("playlistId"));
        assertEquals(HOST, playlist.getStringExtra("api_host"));
        tap(list, 1);
        assertEquals("ph11units01", videoOf(nextStarted()).getVideoId());

        // the list comes back after the screen is recreated
        controller.recreate();
        // After recreate, get() returns the new activity, so the list is looked up again.
        RecyclerView restored = controller.get().findViewById(R.id.rv_list);
        waitFor(() -> restored.getAdapter().getItemCount() == 3);
    }

    @Test
    public void videoPlaysInThePlayerAndGoesToTheHistory() throws Exception {
        YTVideoModel video = new YTVideoModel("Gravitation", "phys07", YTType.VIDEO);
        // In OPEN_INTERNAL_PLAYER mode this launches the single-video screen, and the history
        // listener receives the model once.
        manager.openVideo(video);
        YTPlaySingleVideoActivity player = start(YTPlaySingleVideoActivity.class, nextStarted()).get();

        assertEquals("phys07", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
        assertEquals("Gravitation", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        assertEquals(1, history.size());
        assertEquals("phys07", history.get(0).getVideoId());
    }

    @Test
    public void searchPagesThroughTheResultsAndOpensAVideo() throws Exception {
        // The search screen is built directly; the manager from setUp still supplies its
        // configuration.
        YTSearchActivity search = Robolectric.buildActivity(YTSearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.et_search);
        query.setText("physics");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = search.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 11); // first page and the loading row
        tap(list, 0);
        assertEquals("phys01", videoOf(nextStarted()).getVideoId());
        // Scrolling far past the end asks for the next page; 12 rows means it added two results
        // and dropped the loading row.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12); // the last page: no loading row
        // A further scroll after the last page must not add rows; idling the looper lets any
        // posted load run before the count is checked.
        list.scrollBy(0, 10000);
        shadowOf(search.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void searchResultsKeptAcrossRecreationOpenAVideoAndANewSearchStillPages() throws Exception {
        ActivityController<YTSearchActivity> controller = Robolectric.buildActivity(YTSearchActivity.class).setup();
        EditText query = controller.get().findViewById(R.id.et_search);
        query.setText("physics");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = controller.get().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        controller.recreate();
        RecyclerView restored = controller.get().findViewById(R.id.rv_list);
        // After recreation the ten kept results come back without the loading row.
        waitFor(() -> restored.getAdapter().getItemCount() == 10);
        tap(restored, 0);
        assertEquals("phys01", videoOf(nextStarted()).getVideoId());
        // the end of the restored list, then the search again: its later page still comes
        restored.scrollBy(0, 10000);
        ((EditText) controller.get().findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search shows ten results plus the loading row again.
        waitFor(() -> restored.getAdapter().getItemCount() == 11);
        restored.scrollBy(0, 10000);
        // Reaching 12 shows the later page still loads after the restore and the second search.
        waitFor(() -> restored.getAdapter().getItemCount() == 12);
    }

    /**
     * setup runs the full create-to-resume sequence, so views are ready when this returns.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one launch; null
     * means nothing was started.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static YTVideoModel videoOf(Intent intent) {
        assertEquals(YTPlaySingleVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The player screen receives its model under the extra_property key.
        return intent.getParcelableExtra("extra_property");
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not yet laid out, so the looper is
     * idled first; a missing row would throw here.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(list.getContext().getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
