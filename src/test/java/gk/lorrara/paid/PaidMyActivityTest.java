/*
 * Robolectric tests of the user-activity tabs of the paid home screen: uploaded mock tests, paused
 * attempts, practice results, solved tests and bought packages. Attempts come from two sources:
 * upload() sends them to the server and stored() writes them to the local database. Each test
 * opens the home screen on a bottom tab with openHome, selects a pager page with page(), then
 * checks the rows shown and the intents that were started. Started intents are read in order from
 * the application's shadow through next(). Helpers are shared with PaidResultTest and
 * PaidProfileTest.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static gk.lorrara.paid.PaidProfileTest.tab;
import static gk.lorrara.paid.PaidProfileTest.text;
import static gk.lorrara.paid.PaidResultTest.attempt;
import static gk.lorrara.paid.PaidResultTest.upload;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.launchNext;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.openHome;
import static lorrara.paid.PaidTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.util.Map;

import gk.lorrara.paid.activity.MockTestInstructionActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.ShowFullAdActivity;
import gk.lorrara.paid.activity.SolutionActivity;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.model.PaidResult;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidMyActivityTest {

    private ContentServer server;
    /**
     * Screens started from fragments and adapters are read from the application's shadow, so the
     * tests use the application and not any single activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        newPaidManager(server, USER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list of a page of a tab with pages (My Activity, My Subscription), once it is shown.
     */
    private static RecyclerView page(PaidHomeActivity home, int position) throws Exception {
        // tab() returns the view of the fragment in the home screen's container, which is the
        // bottom tab currently shown.
        ViewPager pager = tab(home).findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // The page is selected first, and then the test waits until its fragment has a view before
        // reading the list.
        pager.setCurrentItem(position);
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /**
     * An attempt stored on the device as the test screen stores it.
     */
    private static PaidResult stored(int status, boolean isPractice) {
        PaidResult result = attempt(2, "1,3", "2.5", 4);
        // As the tests below show, status 0 is listed as an attempt to resume and status 1 as a
        // finished attempt.
        result.setStatus(status);
        result.setPracticeTest(isPractice);
        PaidManager.getInstance().getDatabase().insertPaidResult(result);
        return result;
    }

    private Intent next() {
        // Each call removes the intent it returns, so repeated calls give the started screens in
        // the order they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void myMockTestsListTheTestsSentToTheServerAndOpenTheirResult() throws Exception {
        upload(USER, attempt(2, "1,3", "2.5", 4));
        PaidResult second = attempt(1, "", "", 20);
        // The second upload gets its own mock id and title, so its row and its result can be told
        // apart from the first.
        second.setMockId(102);
        second.setTitle("SSC Mock Test 2");
        upload(USER, second);

        // Bottom tab 1, page 0: the tests sent to the server.
        RecyclerView tests = page(openHome(1), 0);
        waitFor(() -> tests.getAdapter() != null);
        // each test, an ad row after the first
        assertEquals(3, tests.getAdapter().getItemCount());
        assertEquals("SSC Mock Test 1", text(row(tests, 0), R.id.tvTitle));
        assertEquals("SSC Full Mock Series", text(row(tests, 0), R.id.tvPackage));
        // Row 2 is the second test, because the ad row sits at position 1.
        row(tests, 2).findViewById(R.id.globalResult).performClick();
        // the result, with the full-screen ad over it: it goes back at once (no fill, no view)
        assertTrue(launchNext(ShowFullAdActivity.class).get().isFinishing());
        Intent result = next();
        assertEquals(PaidResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the PaidResult of the clicked test, here mock 102.
        assertEquals(102, ((PaidResult) result.getSerializableExtra("data")).getMockId());
        // The "type" flag is true on this path and false when the result is opened from a practice
        // result.
        assertTrue(result.getBooleanExtra("type", false));
    }

    @Test
    public void aPausedAttemptIsListedToResume() throws Exception {
        stored(0, false);
        // Page 1 of the same tab lists the attempts that can be resumed.
        RecyclerView attempts = page(openHome(1), 1);
        waitFor(() -> attempts.getAdapter().getItemCount() == 1);
        View attempt = row(attempts, 0);
        assertEquals("SSC Mock Test 1", text(attempt, R.id.tv_title));
        assertEquals("Global Resume", text(attempt, R.id.tv_status));

        attempt.performClick();
        // The start happens after the click has been handled asynchronously, so the test waits for
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent resume = next();
        assertEquals(MockTestInstructionActivity.class.getName(), resume.getComponent().getClassName());
        // Resuming goes through the instruction screen for category 11.
        assertEquals(11, resume.getIntExtra("cat_id", 0));
    }

    @Test
    public void aPracticeResultOpensItsResultAndItsSolutions() throws Exception {
        stored(1, true);
        stored(1, false);
        // Two finished attempts are stored, one practice and one not, but this page lists only one
        // of them.
        RecyclerView results = page(openHome(1), 2);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.ll_bottom).getVisibility());

        row(results, 0).findViewById(R.id.tv_primary_action).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The full-screen ad is started first, and the result screen after it.
        assertEquals(ShowFullAdActivity.class.getName(), next().getComponent().getClassName());
        Intent result = next();
        assertEquals(PaidResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("type", true));
        // The result passed on carries both of the attempt's test categories.
        assertEquals(2, ((PaidResult) result.getSerializableExtra("data")).getTestCats().size());

        // The secondary action opens the solutions of the same attempt.
        row(results, 0).findViewById(R.id.tv_secondary_action).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SolutionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aSolvedTestOpensTheSolutionsOfThatAttempt() throws Exception {
        PaidResult first = stored(1, false);
        // A paused attempt stored later; the solved tab must still list only the finished one.
        stored(0, false);
        // Bottom tab 3 holds a single list, not pages.
        RecyclerView solved = tab(openHome(3)).findViewById(R.id.recycler_view);
        waitFor(() -> solved.getAdapter().getItemCount() == 1);
        assertEquals("Solution", text(row(solved, 0), R.id.tv_primary_action));
        // the test is downloaded for its questions
        row(solved, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The data extra is the finished attempt, loaded with its two categories.
        PaidResult opened = (PaidResult) next().getSerializableExtra("data");
        assertEquals(first.getId(), opened.getId());
        assertEquals(2, opened.getTestCats().size());

        // once it is stored, the attempt of the row still opens, not the later paused one
        row(solved, 0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent again = next();
        assertEquals(SolutionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(first.getId(), ((PaidResult) again.getSerializableExtra("data")).getId());
    }

    @Test
    public void myPackagesListOnlyThePackagesBought() throws Exception {
        PaidHomeActivity home = openHome(2);
        // Page 0 of bottom tab 2 lists the packages bought; with no purchase there is no adapter,
        // and the no-data text is shown instead.
        RecyclerView packages = page(home, 0);
        View noData = tab(home).findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(null, packages.getAdapter());

        // a purchase is the test's own: the app and the stand-in grant none
        server.stored("purchase").add(Map.of("user_id", USER, "package_id", "11"));
        TabLayout tabs = home.findViewById(R.id.bottom_tabs);
        // Switching to another tab and back makes tab 2 load its list again, and idling the looper
        // runs the pending fragment work.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bought = page(home, 0);
        waitFor(() -> bought.getAdapter() != null);
        assertEquals(1, bought.getAdapter().getItemCount());
        row(bought, 0).performClick();
        Intent open = next();
        assertEquals(PackageActivity.class.getName(), open.getComponent().getClassName());
        // The package screen receives the package object in its data extra.
        assertNotNull(open.getSerializableExtra("data"));
    }
}
