/*
 * Drives the performance report end to end against the local content server. Setup uploads two
 * results for user "7" and stores category 5's test list through the repository. It also downloads
 * test 101 and opens it once. The report therefore has both uploaded scores and a stored test to
 * retake. The single test opens the report and checks its chart, average, count and per-result
 * scores, then retakes a result and expects a fresh test at question one.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.startTest;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.landelio.activity.MCQPerformanceActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQMockBean;
import com.landelio.util.MCQClassUtil;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.database.MCQRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PerformanceReportTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before anything else because every later setup step talks to it;
        // tearDown stops it.
        server = McqTestSupport.start();
        LeaderBoardTest.post("7", 6, 250);
        LeaderBoardTest.post("7", 3, 100);
        // the tests of category 5 as its screen stores them, and test 101 opened once
        AtomicBoolean stored = new AtomicBoolean();
        // The fetch answers asynchronously, and the flag is set only once the repository has
        // stored the list, so setup can block until the report will find the tests.
        MCQNetworkUtil.getInstance(app()).fetchMockTests(5, "gk_main_host", 999999999, new MCQNetworkUtil.MockTest() {
            @Override
            public void onFetchedMockTest(List<MCQMockBean> tests, boolean isTestCategory) {
                MCQRepository.getInstance(app()).fetchTestList(tests, 5, "cat_id=5", false, list -> stored.set(true));
            }

            @Override
            public void onFetchedMockTestException(Exception e) {
            }
        });
        waitFor(stored::get);
        // Retaking from the report needs test 101's questions on the device, hence the download
        // before it is opened.
        TakeTestTest.download();
        startTest(physicsTest()).finish();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    /**
     * Reads the text of a view inside the list row at position, reached through
     * CategoryScreenTest.row's view holder.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) CategoryScreenTest.row(list, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void performanceReportChartsTheUploadedResultsWithTheStoredTestsAndRetakesOne() throws Exception {
        MCQClassUtil.openPerformanceActivity(Robolectric.buildActivity(OneActivity.class).setup().get(), "7");
        MCQPerformanceActivity report = next(MCQPerformanceActivity.class);
        Fragment fragment = report.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_test_list);
        // Five rows: the chart, the average, the header, then one per uploaded result.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        LineChart chart = CategoryScreenTest.row(list, 0).itemView.findViewById(R.id.lineChart);
        // One chart entry per uploaded result, so two.
        assertEquals(2, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount());
        // The average of 25 % and 50 % is 37.5, shown as 38.
        assertEquals("Average : 38 %", text(list, 1, R.id.tv_average));
        assertEquals("Tests taken : 2", text(list, 2, R.id.tv_header));
        assertEquals("Physics Test 1", text(list, 3, R.id.tv_name));
        assertEquals("3/12 (25%)", text(list, 3, R.id.tv_score));
        assertEquals("6/12 (50%)", text(list, 4, R.id.tv_score));

        // Retake on the first result row starts the test over; "1/12" means it opened at question
        // one of twelve.
        CategoryScreenTest.shownRow(list, 3).itemView.findViewById(R.id.btn_retake).performClick();
        MCQTestActivity retake = next(MCQTestActivity.class);
        waitFor(() -> TakeTestTest.text(retake, R.id.tvCount).equals("1/12"));
    }
}
