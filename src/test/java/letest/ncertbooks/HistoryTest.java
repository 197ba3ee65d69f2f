package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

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
        server = ContentServer.start(0);
        app = AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void watchedVideoIsListedInTheHistoryAndCanBeRemoved() throws Exception {
        app.getYoutubePlayer(app).maintainHistory(new YTVideoModel("Cell division", "vid123", YTType.VIDEO));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        TabLayout tabs = history.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        tabs.getTabAt(4).select();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Cell division", ((android.widget.TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_data).getVisibility());
    }
}
