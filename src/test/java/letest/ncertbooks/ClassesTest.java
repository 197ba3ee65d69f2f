package letest.ncertbooks;

import static letest.ncertbooks.StudyScreens.openStarted;
import static letest.ncertbooks.StudyScreens.rows;
import static letest.ncertbooks.StudyScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cbse.mcq.test.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void booksTabOpensTheLanguageTabsOfABookSetWithTheirClasses() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView tiles = rows(home.findViewById(R.id.home_pager).findViewById(R.id.recycler_view), 14);
        tapRow(tiles, 11);

        ClassesActivity classes = openStarted(ClassesActivity.class);
        TabLayout tabs = classes.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hindi", tabs.getTabAt(1).getText().toString());
        assertEquals("Urdu", tabs.getTabAt(2).getText().toString());
        RecyclerView grid = rows(classes.findViewById(R.id.card_recycler_view), 7);
        assertEquals("Class XII", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_class_text)).getText().toString());
        assertEquals("English NCERT Books", classes.getSupportActionBar().getTitle());
    }
}
