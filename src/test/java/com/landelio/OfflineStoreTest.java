/*
 * Checks that the Science category screen and the test flow still work when the connectivity
 * shadow reports no network, using what was stored while online. Checks also that statistics of a
 * downloaded test reach a stats listener. The first test opens the category online and waits for
 * its first two pages. It then downloads two tests, answers one question of test 101 and submits,
 * turns the network off and opens the category again. Offline, the screen is expected to fill its
 * tests, sub-categories and results pages from the store, and a stored result must open its
 * solution and a retake.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.CategoryScreenTest.list;
import static com.landelio.CategoryScreenTest.rowText;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.McqTestSupport.science;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.proceed;
import static com.landelio.TakeTestTest.startTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.stats.MCQStatsCreator;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.MCQClassUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineStoreTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    private static MCQMockCategoryActivity openScience() throws Exception {
        // Asks the SDK for the category screen and starts the activity it sent.
        McqSdkManager.getInstance().startCategory(app(), science());
        return next(MCQMockCategoryActivity.class);
    }

    @Test
    public void storedTestsSubCategoriesAndResultsShowWithoutNetwork() throws Exception {
        MCQMockCategoryActivity online = openScience();
        Fragment onlineLatest = online.getSupportFragmentManager().getFragments().get(0);
        // The first page is expected to list two tests once its adapter is set.
        waitFor(() -> list(onlineLatest).getAdapter() != null && list(onlineLatest).getAdapter().getItemCount() == 2);
        ((ViewPager) online.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment onlineCategories = online.getSupportFragmentManager().getFragments().get(1);
        // Only the adapter is awaited here, so the page has loaded online before the network is
        // turned off.
        waitFor(() -> list(onlineCategories).getAdapter() != null);
        TakeTestTest.download();
        // This second download adds test 102 in sub-category 52, so both sub-categories have a
        // stored test.
        TakeTestTest.download(102, 52);
        MCQTestActivity test = startTest(physicsTest());
        click(test, R.id.ll_option_a);
        // One option is chosen and the test submitted. proceed then confirms the submit, and the
        // result screen must follow.
        click(test, R.id.ibSubmit);
        proceed();
        next(MCQResultActivity.class);

        // A null active network makes the SDK see itself offline from here on.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MCQMockCategoryActivity offline = openScience();
        Fragment latest = offline.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(latest).getAdapter() != null && list(latest).getAdapter().getItemCount() == 2);
        ViewPager pager = offline.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        Fragment categories = offline.getSupportFragmentManager().getFragments().get(1);
        // Both sub-categories are expected to come from the store.
        waitFor(() -> list(categories).getAdapter() != null && list(categories).getAdapter().getItemCount() == 2);
        pager.setCurrentItem(2);
        Fragment results = offline.getSupportFragmentManager().getFragments().get(2);
        // The single submitted test gives one result row. One correct answer out of 12 questions
        // shows as 1/12.
        waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() == 1);
        assertEquals("1/12", rowText(list(results), 0, R.id.tvScore));

        // The solution button is expected to open the test screen on the first of the 12 stored
        // questions.
        CategoryScreenTest.row(list(results), 0).itemView.findViewById(R.id.btSolution).performClick();
        MCQTestActivity solution = next(MCQTestActivity.class);
        waitFor(() -> TakeTestTest.text(solution, R.id.tvCount).equals("1/12"));
        // The test button opens the same stored test again, as a retake.
        CategoryScreenTest.row(list(results), 0).itemView.findViewById(R.id.btTest).performClick();
        MCQTestActivity retake = next(MCQTestActivity.class);
        waitFor(() -> TakeTestTest.text(retake, R.id.tvCount).equals("1/12"));
    }

    @Test
    public void viewStatisticsOfADownloadedTestGoToTheStatsListener() throws Exception {
        // Statistics are switched on so that saving them can reach the listener.
        McqSdkManager.getInstance().getConfigManager().setEnableStatistics(true);
        AtomicInteger updates = new AtomicInteger();
        // Counts each update that the SDK passes on, so the wait below can tell when one has
        // arrived.
        McqSdkManager.getInstance().addStatsListener(updates::incrementAndGet);
        MCQClassUtil.openInstructionActivity(Robolectric.buildActivity(OneActivity.class).setup().get(), physicsTest());
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        click(instruction, R.id.btn_start_mcq);
        // The instruction screen finishes only when the test could be started. This shows the
        // download of test 101 is in place.
        waitFor(instruction::isFinishing);

        // Saves statistics with the ids 101, 5 and 51 that the downloaded test uses.
        new TaskSaveStatistics(app(), 101, 5, 51).execute();
        // Exactly one update is expected from this single save.
        waitFor(() -> updates.get() == 1);
        // The stats JSON is expected to carry both the test id and the title of the stored test.
        String stats = MCQStatsCreator.getStatsJsonData(app());
        assertTrue(stats, stats.contains("\"mock_test_id\":101"));
        assertTrue(stats, stats.contains("\"title\":\"Physics Test 1\""));
    }
}
