/*
 * Robolectric tests of the paid section's home screen. setUp starts a local server and configures
 * PaidManager the way the app does on entry: a language, parent id 0, the CATEGORY home type and
 * two exam ids. Each test then starts the home screen from its recorded intent and moves through
 * its tabs, lists and detail screens, checking the texts shown and the intents started.
 * firstTabList is package-private and static so other tests can reach the list inside the first
 * exam tab once the pager has built it.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import gk.lorrara.paid.activity.ExamDetailActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.bean.AdvanceMCQProperty;
import gk.lorrara.paid.util.AdMCQHomePageType;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidHomeTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // as the app enters the paid section: its language and exams set, no exam page
        AdvanceMCQProperty property = new AdvanceMCQProperty();
        property.setAdMCQHomePageType(AdMCQHomePageType.CATEGORY);
        // Two exam ids, which the home screen shows as two tabs.
        property.setExamIds(Arrays.asList(1196, 1205));
        // The manager is configured against this test's server and user before any screen is
        // started.
        PaidManager manager = newPaidManager(server, USER).setLanguage(true);
        manager.saveParentId(RuntimeEnvironment.getApplication(), 0);
        manager.setAdvanceProperty(property);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test starts a new one.
        server.stop();
    }

    static RecyclerView firstTabList(PaidHomeActivity home) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The pager fills its adapter and its children only after the home screen has loaded, so
        // this waits for both before any fragment is looked up.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The tabs are child fragments of the home screen's first fragment, and index 0 is the
        // first exam tab.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        return tab.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void homeShowsOneTabPerExamWithTheSlidersFirst() throws Exception {
        PaidHomeActivity home = startNext(PaidHomeActivity.class);
        RecyclerView list = firstTabList(home);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("SSC", tabs.getTabAt(0).getText());
        assertEquals("Banking", tabs.getTabAt(1).getText());

        // the slider row, then the exam's packages (an ad row after the first group)
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row of the tab's list holds its own horizontal list of sliders.
        RecyclerView sliders = row(list, 0).findViewById(R.id.recycler_view);
        assertEquals("1/4", ((TextView) row(sliders, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("SSC Test Series", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());

        row(sliders, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), open.getComponent().getClassName());
        // Clicking the first slider opens the package screen for category 11.
        assertEquals(11, open.getIntExtra("cat_id", 0));
    }

    @Test
    public void examAndCategoryDetailListTheirPackages() throws Exception {
        PaidHomeActivity home = startNext(PaidHomeActivity.class);
        RecyclerView list = firstTabList(home);

        // The "view all" link of the first package group opens the detail screen for that
        // category.
        row(list, 1).findViewById(R.id.tv_view_all).performClick();
        ExamDetailActivity category = startNext(ExamDetailActivity.class);
        // The detail screen adds its fragment after it starts, so this waits before reading that
        // fragment's list.
        waitFor(() -> category.getSupportFragmentManager().getFragments().size() > 0);
        RecyclerView packages = category.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertEquals("SSC Full Mock Series", ((TextView) row(packages, 0).findViewById(R.id.tvHeadTitle)).getText().toString());

        RecyclerView sliders = row(list, 0).findViewById(R.id.recycler_view);
        // The second slider opens the detail screen for an exam, titled with the exam's name.
        row(sliders, 1).performClick();
        ExamDetailActivity exam = startNext(ExamDetailActivity.class);
        waitFor(() -> exam.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals("Banking", exam.getSupportActionBar().getTitle());
        RecyclerView groups = exam.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        assertEquals("Bank Test Series", ((TextView) row(groups, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void openingAPackageShowsItsTestsAndItsDescription() throws Exception {
        // Row 1 of the first tab is a package group, and its inner list holds the packages.
        RecyclerView packages = row(firstTabList(startNext(PaidHomeActivity.class)), 1).findViewById(R.id.recycler_view);
        row(packages, 0).performClick();
        PackageActivity screen = startNext(PackageActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Advances the main looper's clock by one second, running any posts delayed within that
        // time before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The package screen has two pages, a test list and a description, and each page is a
        // fragment.
        waitFor(() -> pager.getAdapter() != null && screen.getSupportFragmentManager().getFragments().size() == 2);

        assertEquals("Content", pager.getAdapter().getPageTitle(0));
        RecyclerView tests = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> tests.getAdapter() != null);
        // an ad row, then the package's tests
        assertEquals(3, tests.getAdapter().getItemCount());
        assertEquals("SSC Mock Test 2", ((TextView) row(tests, 2).findViewById(R.id.tvTitle)).getText().toString());

        // The description page loads HTML into a WebView; the shadow records the last data passed
        // to loadDataWithBaseURL.
        WebView details = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.web_view);
        String page = shadowOf(details).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("About SSC Full Mock Series"));
        // The page carries inline text and background colours as well as the package's
        // description.
        assertTrue(page.contains("color: #212121; background-color: #ffffff"));
    }
}
