package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoCategoriesOfTheHomeHandTheirPlaylistOrVideoToTheVideoLibrary() {
        assertEquals("Physics Class 11", name(0));
        videos.getChildAt(0).performClick();
        Intent playlist = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alrelor.activity.playlist.YTChannelPlaylistActivity", playlist.getComponent().getClassName());
        assertEquals("PLncert11physics", playlist.getStringExtra("playlistId"));
        assertEquals("Physics Class 11", playlist.getStringExtra("playerName"));
        assertEquals("translater_host", playlist.getStringExtra("api_host"));

        videos.getChildAt(1).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alrelor.activity.playlist.YTPlaylistVideoActivity", video.getComponent().getClassName());
        assertEquals("{\"video_ids\": \"ch11atom02\"}", video.getStringExtra("data"));

        videos.getChildAt(2).performClick();
        Intent tree = shadowOf(app).getNextStartedActivity();
        assertEquals(SubCategoryTreeActivity.class.getName(), tree.getComponent().getClassName());
        assertEquals(7000, tree.getIntExtra("cat_id", 0));
    }

    @Test
    public void categoryWithoutAPlaylistOnlySaysSo() {
        assertEquals("Biology Class 11", name(3));
        videos.getChildAt(3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Playlist not updated, Please try later.", ShadowToast.getTextOfLatestToast());
    }

    private String name(int position) {
        return ((TextView) videos.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }
}
