/*
 * Robolectric tests of MCQ scoring and of the result list, driven through the MCQ library's
 * screens against a fresh ContentServer. physics builds the test list for chapter 51. startTest
 * opens the first test through the instruction screen, waits for question 1 of 12 and picks option
 * A. end presses submit or pause and confirms the dialog, and McqTestSupport.next returns the
 * screen the last step started. One test expects a score of 2.00 out of 12.0 from two right
 * answers, one wrong and the rest unanswered. The other expects one finished and one paused
 * result, and checks the screens their row, Solution and Retake buttons open.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.next;
import static letest.ncertbooks.StudyScreens.rows;
import static letest.ncertbooks.StudyScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.McqTestSupport;
import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cbse.mcq.test.R;
import letest.ncertbooks.model2.VideoItem;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResultListTest {

    private ContentServer server;
    private McqApplication app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        app = AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() throws InterruptedException {
        McqTestSupport.stop(server);
    }

    @Test
    public void aChaptersTestScoresOneMarkAQuestionWithNoNegativeMarking() throws Exception {
        MCQTestActivity test = startTest(physics());
        test.findViewById(R.id.ll_option_a).performClick();      // 1: A is right
        test.findViewById(R.id.btnNext).performClick();
        test.findViewById(R.id.ll_option_b).performClick();      // 2: B is right
        test.findViewById(R.id.btnNext).performClick();
        // A wrong answer costs nothing: questions 1 and 2 earn a mark each and question 3 earns
        // zero, giving 2.00 out of 12.0.
        test.findViewById(R.id.ll_option_a).performClick();      // 3: C is right
        test.findViewById(R.id.btnNext).performClick();          // 4 skipped
        end(test, R.id.ibSubmit);

        MCQResultActivity score = next(MCQResultActivity.class);
        assertEquals("Score : 2.00", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("Out of 12.0", ((TextView) score.findViewById(R.id.tv_out_of)).getText().toString());
    }

    @Test
    public void testsTakenFromTheTestListAreTheSubjectsResultsWhoseRowSolutionAndRetakeOpenTheAnalysisTheAnswersAndTheTest() throws Exception {
        MCQTestListActivity tests = physics();
        // The first run is submitted and its result screen is taken off the started queue. The
        // second run is paused, so it is kept as unfinished.
        end(startTest(tests), R.id.ibSubmit);
        next(MCQResultActivity.class);
        end(startTest(tests), R.id.ivPause);
        // The test list's result menu item opens the subject's result list.
        shadowOf(tests).clickMenuItem(R.id.action_result);

        ResultListActivity screen = next(ResultListActivity.class);
        RecyclerView list = screen.findViewById(R.id.itemsRecyclerView);
        // Two entries are expected: the paused run first with its not-complete marker, then the
        // submitted run scoring 1/12 from the single correct A that startTest picked.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View paused = list.getChildAt(0);
        assertEquals(View.VISIBLE, paused.findViewById(R.id.item_tv_not_complete).getVisibility());
        View finished = list.getChildAt(1);
        assertEquals("1/12", ((TextView) finished.findViewById(R.id.item_tv_score)).getText().toString());

        // Tapping the row opens that run's analysis, with the test's title and all 12 questions.
        finished.performClick();
        MCQResultActivity analysis = next(MCQResultActivity.class);
        assertEquals("Physics Test 1", ((TextView) analysis.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(12, ((RecyclerView) analysis.findViewById(R.id.rv_questions)).getAdapter().getItemCount());
        // Solution reopens the test at question 1 with the submit button reading Close; Retake
        // starts a new run with the pause button shown.
        finished.findViewById(R.id.bt_solution).performClick();
        MCQTestActivity solution = next(MCQTestActivity.class);
        waitFor(() -> ((TextView) solution.findViewById(R.id.tvCount)).getText().toString().equals("1/12"));
        assertEquals("Close", ((TextView) solution.findViewById(R.id.ibSubmit)).getText().toString());
        finished.findViewById(R.id.bt_retake).performClick();
        MCQTestActivity retake = next(MCQTestActivity.class);
        waitFor(() -> ((TextView) retake.findViewById(R.id.tvCount)).getText().toString().equals("1/12"));
        assertEquals(View.VISIBLE, retake.findViewById(R.id.ivPause).getVisibility());
    }

    private MCQTestListActivity physics() {
        VideoItem physics = new VideoItem();
        physics.setVideoId(51);
        physics.setTitle("Physics");
        return Robolectric.buildActivity(MCQTestListActivity.class,
                new Intent(app, MCQTestListActivity.class).putExtra("title", physics)).setup().get();
    }

    /**
     * Opens the chapter's first test from its list and answers its first question.
     */
    private static MCQTestActivity startTest(MCQTestListActivity tests) throws Exception {
        tapRow(rows(tests.findViewById(R.id.itemsRecyclerView), 2), 0);
        next(MCQInstructionActivity.class).findViewById(R.id.btn_start_mcq).performClick();
        MCQTestActivity test = next(MCQTestActivity.class);
        // Polling the counter for 1/12 makes sure the first question is on screen before an option
        // is picked.
        waitFor(() -> ((TextView) test.findViewById(R.id.tvCount)).getText().toString().equals("1/12"));
        test.findViewById(R.id.ll_option_a).performClick();
        return test;
    }

    /**
     * Ends the test with the button.
     */
    private static void end(MCQTestActivity test, int endButton) throws Exception {
        // The first idle lets the button's handler show its confirmation before the latest dialog
        // is fetched. The second runs the confirmation, and the test has ended once the activity
        // is finishing.
        test.findViewById(endButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(test::isFinishing);
    }
}
