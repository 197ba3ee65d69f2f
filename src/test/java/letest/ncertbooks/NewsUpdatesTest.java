package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Quotes", pager.getAdapter().getPageTitle(2));
        RecyclerView latest = list(updates);
        waitFor(() -> titles(latest).contains("New syllabus for 2024"));
        assertEquals(List.of("Admit cards released", "Date sheet for class 12", "New syllabus for 2024"), titles(latest));
    }

    private NcertNewsUpdatesActivity openFromDrawer(int item) {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NcertNewsUpdatesActivity.class, intent).setup().get();
    }

    private static RecyclerView list(NcertNewsUpdatesActivity updates) {
        return ((ViewPager) updates.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.recycler_view);
    }

    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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
