/*
 * Checks the result screen after test 101 is taken as user "7". It covers the score, its upload
 * and the rank the server returns, then the solution and retake buttons. It also covers the chart
 * after two attempts and reopening the uploaded result through the SDK manager. Each test
 * downloads the test first and uses attempt to play the same one-right, one-wrong submission.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.next;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.proceed;
import static com.landelio.TakeTestTest.startTest;
import static com.landelio.TakeTestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQTestProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
        // Order matters: the server is up, then the login, then test 101 is downloaded so attempt
        // can start it.
        McqTestSupport.login("7");
        TakeTestTest.download();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    /**
     * Answers question 1 right and question 2 wrong, and submits.
     */
    private MCQResultActivity attempt() throws Exception {
        MCQTestActivity test = startTest(physicsTest());
        click(test, R.id.ll_option_a);
        click(test, R.id.btnNext);
        click(test, R.id.ll_option_a);
        click(test, R.id.ibSubmit);
        // Confirms the submit dialog; the result screen opens next.
        proceed();
        return next(MCQResultActivity.class);
    }

    @Test
    public void resultShowsTheScoreUploadsItAndShowsTheRankThenOpensSolutionsAndRetake() throws Exception {
        MCQResultActivity result = attempt();
        // Traced: 1 right at 2 marks minus 1 wrong at 0.5 gives 1.50; the maximum is 12 questions
        // times 2, and 10 of the 12 are skipped.
        assertEquals("Score : 1.50", text(result, R.id.tv_score));
        assertEquals("Out of 24.0", text(result, R.id.tv_out_of));
        assertEquals("Skipped : 10", text(result, R.id.tv_skipped));
        // The rank arrives only after the upload finishes; with this the only result on the server
        // it is 1 of 1.
        waitFor(() -> text(result, R.id.tv_rank).equals("Rank : 1"));
        assertEquals("Out of 1", text(result, R.id.tv_rank_total));
        // The first stored save-game-result post is this attempt's upload.
        Map<String, Object> posted = server.stored("save-game-result").get(0);
        assertEquals("1", posted.get("right"));
        assertEquals("101", posted.get("test_id"));
        assertTrue(((String) posted.get("raw_data")).contains("\"data_ans\":[1,2,0"));

        click(result, R.id.btn_solution);
        MCQTestActivity solution = next(MCQTestActivity.class);
        waitFor(() -> text(solution, R.id.tvCount).equals("1/12"));
        // In solution mode the submit button reads Close.
        assertEquals("Close", text(solution, R.id.ibSubmit));

        click(result, R.id.btn_retake);
        // Retake closes this result screen and opens a new test.
        assertTrue(result.isFinishing());
        next(MCQTestActivity.class);
    }

    @Test
    public void secondAttemptChartsBothAttemptsWithTheirAverage() throws Exception {
        attempt();
        MCQResultActivity second = attempt();
        LineChart chart = second.findViewById(R.id.lineChart);
        // The chart fills asynchronously, so wait before reading it.
        waitFor(() -> chart.getData() != null);
        // Two entries, one per attempt.
        assertEquals(2, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount());
        assertEquals(8f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
    }

    @Test
    public void uploadedResultOpensAgainFromTheServer() throws Exception {
        MCQResultActivity first = attempt();
        waitFor(() -> text(first, R.id.tv_rank).equals("Rank : 1"));

        // With the global flag set, the manager opens a result screen for test 101 whose score,
        // title and rank must match the uploaded attempt.
        McqSdkManager.getInstance().showResult(McqTestSupport.app(), new MCQTestProperty().setGlobalResult(true).setTestId(101)
                .setCategoryProperty(McqTestSupport.science()));
        MCQResultActivity synced = next(MCQResultActivity.class);
        waitFor(() -> text(synced, R.id.tv_score).equals("Score : 1.50"));
        assertEquals("Physics Test 1", text(synced, R.id.tv_title));
        assertEquals("Rank : 1", text(synced, R.id.tv_rank));
    }
}
