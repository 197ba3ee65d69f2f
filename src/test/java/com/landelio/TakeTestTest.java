/*
 * Tests the instruction screen and the test screen for test 101. It also holds static helpers that
 * the other screen tests import: the test 101 property, its download, starting a test, reading
 * texts and web content, clicking with the main looper drained, and confirming the latest dialog.
 * The flows check that the instruction page shows the rules and starts the test. They check that
 * answering, skipping, the timer and the question navigator feed the result's counts. They also
 * check that a paused test resumes with its question, answers and remaining time.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.McqTestSupport.science;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    /**
     * Test 101 of the server data: 12 questions of Physics (51), 10 minutes, 2 marks, 0.5 negative.
     */
    static MCQTestProperty physicsTest() {
        // The arguments match the javadoc: title, test id 101, 10 minutes, 2 marks.
        MCQMockHomeBean test = MCQUtil.getMockHomeBean("Physics Test 1", 101, 10, 2);
        test.setNegativeMarking(0.5);
        test.setSubCatId(51);
        test.setInstruction("12 questions, 2 marks each");
        // The category property narrows category 5 to test 101 and sub-category 51, the same pair
        // the download stores.
        return new MCQTestProperty().setTestId(101).setTestTitle("Physics Test 1").setMockBean(test)
                .setCategoryProperty(MCQUtil.getCatProperty(science(), 5, "cat_id=5 AND mock_test_id=101").setSubCatId(51));
    }

    static void download() throws Exception {
        download(101, 51);
    }

    /**
     * Stores the test as the instruction screen does.
     */
    static void download(int testId, int subCatId) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The download runs asynchronously, and only onTestDownloaded sets the flag, so waitFor
        // blocks until the test is stored.
        MCQNetworkUtil.getInstance(app()).downloadNormalMockTest(testId, 5, subCatId, null, "gk_main_host", null, new MCQInstruction.Presenter() {
            @Override
            public void onTestDownloaded(boolean isDownloadedOffline) {
                done.set(true);
            }

            @Override
            public void onTestDownloadError(Exception e) {
            }
        });
        waitFor(done::get);
    }

    static MCQTestActivity startTest(MCQTestProperty property) throws Exception {
        McqSdkManager.getInstance().startTest(app(), property);
        MCQTestActivity test = next(MCQTestActivity.class);
        // Any counter over 12 passes, not only "1/12", so a resumed test at "2/12" is accepted
        // too.
        waitFor(() -> text(test, R.id.tvCount).endsWith("/12"));
        return test;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String question(MCQTestActivity test) {
        // Returns the HTML last loaded into the question web view, as recorded by its shadow.
        return shadowOf((WebView) test.findViewById(R.id.wv_que)).getLastLoadDataWithBaseURL().data;
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void proceed() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void instructionScreenShowsTheRulesAndDownloadsTheTestBeforeStartingIt() throws Exception {
        MCQClassUtil.openInstructionActivity(Robolectric.buildActivity(OneActivity.class).setup().get(), physicsTest());
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        String page = shadowOf((WebView) instruction.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("12 questions, 2 marks each"));
        // The instruction HTML carries no background-color style.
        assertFalse(page.contains("background-color"));

        click(instruction, R.id.btn_start_mcq);
        // Start downloads the test first, and the instruction screen finishes only after that, so
        // wait for it.
        waitFor(instruction::isFinishing);
        MCQTestActivity test = next(MCQTestActivity.class);
        waitFor(() -> text(test, R.id.tvCount).equals("1/12"));
        assertTrue(question(test).contains("Physics 1: What is 2 + 1?"));
    }

    @Test
    public void takingATestAnswersSkipsJumpsByTheNavigatorCountsDownAndSubmits() throws Exception {
        download();
        MCQTestActivity test = startTest(physicsTest());
        // The countdown reads 09:59 right after a 10-minute start; after 60 idled seconds it reads
        // 08:59.
        assertEquals("09:59", text(test, R.id.tvTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("08:59", text(test, R.id.tvTime));

        click(test, R.id.ll_option_a);                   // question 1: A is right
        click(test, R.id.btnNext);                       // question 2 skipped
        click(test, R.id.btnNext);
        assertTrue(question(test).contains("Physics 3:"));
        click(test, R.id.ll_option_a);                   // question 3: C is right
        click(test, R.id.btnShowQuestions);
        RecyclerView navigator = test.findViewById(R.id.sidebarRecyclerView);
        assertEquals(12, navigator.getAdapter().getItemCount());
        // ivListView switches the navigator to rows showing full questions, so the sixth row holds
        // Physics 6.
        click(test, R.id.ivListView);
        RecyclerView.ViewHolder sixth = CategoryScreenTest.row(navigator, 5);
        assertTrue(shadowOf((WebView) sixth.itemView.findViewById(R.id.wvDetail)).getLastLoadDataWithBaseURL().data.contains("Physics 6:"));
        sixth.itemView.performClick();
        assertEquals("6/12", text(test, R.id.tvCount));
        // Picking a row jumps to that question and closes the navigator panel.
        assertEquals(View.GONE, test.findViewById(R.id.vDlg).getVisibility());

        click(test, R.id.ibSubmit);
        proceed();
        // The result property travels as a serializable extra of the next activity the app
        // started.
        MCQTestProperty result = (MCQTestProperty) shadowOf(app()).getNextStartedActivity().getSerializableExtra("result_property");
        assertEquals(1, result.getCorrectAns());
        // The counts trace the answers: question 1 right, question 3 wrong, the other ten skipped.
        assertEquals(1, result.getWrongAns());
        assertEquals(12, result.getNumberOfQue());
        assertTrue(test.isFinishing());
    }

    @Test
    public void pausedTestResumesAtItsQuestionWithItsAnswersAndTimeLeft() throws Exception {
        download();
        MCQTestActivity test = startTest(physicsTest());
        click(test, R.id.ll_option_a);
        click(test, R.id.btnNext);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(test, R.id.ivPause);
        proceed();
        // Confirming the pause dialog closes the test, and its state is kept for the next start.
        waitFor(test::isFinishing);

        MCQTestActivity resumed = startTest(physicsTest());
        assertEquals("2/12", text(resumed, R.id.tvCount));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The time left carries over: 09:59 less the 30 idled seconds is 09:29, and one more
        // second after resuming gives 09:28.
        assertEquals("09:28", text(resumed, R.id.tvTime));
        click(resumed, R.id.ibSubmit);
        proceed();
        MCQTestProperty result = (MCQTestProperty) shadowOf(app()).getNextStartedActivity().getSerializableExtra("result_property");
        // The answer given before pausing still counts as correct.
        assertEquals(1, result.getCorrectAns());
    }
}
