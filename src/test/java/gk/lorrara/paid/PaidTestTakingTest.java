/*
 * Robolectric tests that take a paid test through its screens the way a user would: package list,
 * instructions, language choice, answering, pausing, resuming and submitting, against a fresh
 * content server each time. startTest runs the whole path from the package list to the first
 * loaded question and returns the activity controller. question reads the HTML last loaded into
 * the question WebView, so the tests can check the language shown. The assertions then inspect the
 * views, the dialogs, the activities started next, and the result the server stored.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.launchNext;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import gk.lorrara.paid.activity.MockTestInstructionActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidMCQActivity;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.ShowFullAdActivity;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.SharedPrefUtil;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidTestTakingTest {

    private ContentServer server;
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
     * Opens the test from its package's content list and starts it in the language picked.
     */
    static ActivityController<PaidMCQActivity> startTest(int packageId, int row, int language) throws Exception {
        // Steps run in order: open the package, wait for its two fragments and the list adapter,
        // click the row, wait for the started intent, then build the instruction screen from that
        // intent and press start.
        PaidManager.openPackage(RuntimeEnvironment.getApplication(), packageId);
        PackageActivity screen = startNext(PackageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView tests = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> tests.getAdapter() != null);
        row(tests, row).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        MockTestInstructionActivity instructions = startNext(MockTestInstructionActivity.class);
        instructions.findViewById(R.id.btn_start).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // The language dialog is optional. When it is showing, the item at index language is
        // clicked; otherwise the test opens with no choice made. With language 1, the first
        // question is shown in Hindi and paid_lang_eng is false.
        if (languages != null && languages.isShowing()) {
            ListView list = languages.getListView();
            list.performItemClick(list.getChildAt(language), language, language);
        }
        // The question number text is filled only once the question has loaded, so a non-empty
        // tv_qn marks the screen as ready.
        ActivityController<PaidMCQActivity> test = launchNext(PaidMCQActivity.class);
        waitFor(() -> test.get().findViewById(R.id.tv_qn) != null && ((TextView) test.get().findViewById(R.id.tv_qn)).length() > 0);
        return test;
    }

    static String question(PaidMCQActivity test) {
        // The WebView shadow keeps the last data passed to loadDataWithBaseURL, which is the
        // question HTML currently shown.
        return shadowOf((WebView) test.findViewById(R.id.wv_que)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void instructionsStartTheTestInTheChosenLanguage() throws Exception {
        // Row 1 of package 11, started with language 1, opens on the first of two Reasoning
        // questions.
        PaidMCQActivity test = startTest(11, 1, 1).get();

        assertFalse(SharedPrefUtil.getBoolean(app, "paid_lang_eng"));
        assertEquals("1/2", ((TextView) test.findViewById(R.id.tv_qn)).getText().toString());
        assertTrue(question(test).contains("प्रश्न 9001"));
        assertEquals("Reasoning", test.<android.widget.Spinner>findViewById(R.id.sp_sec).getSelectedItem());
        // a question's error report names the question
        test.findViewById(R.id.btn_bug_report).performClick();
        // The report screen started by the bug button carries the current question's id, 9001, as
        // cat_id.
        assertEquals("9001", shadowOf(test).getNextStartedActivity().getStringExtra("cat_id"));
    }

    @Test
    public void aTestIsAnsweredMarkedPausedResumedAndSubmitted() throws Exception {
        // Section 1: question 1 gets option 2 and a review mark, and question 2 gets options 1 and
        // 3. The picker then switches to section 2, whose first question takes the typed answer
        // 2.5, and the attempt is paused.
        PaidMCQActivity test = startTest(11, 1, 0).get();
        test.findViewById(R.id.const_layout_ans_2).performClick();
        test.findViewById(R.id.btn_mark_review).performClick();
        test.findViewById(R.id.btn_next_que).performClick();
        test.findViewById(R.id.const_layout_ans_1).performClick();
        test.findViewById(R.id.const_layout_ans_3).performClick();
        // past the section's last question: the section picker
        test.findViewById(R.id.btn_next_que).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_section), 1).performClick();
        assertEquals("1/2", ((TextView) test.findViewById(R.id.tv_qn)).getText().toString());
        ((EditText) test.findViewById(R.id.et_ans_one)).setText("2.5");
        test.findViewById(R.id.btn_next_que).performClick();

        test.findViewById(R.id.btn_pause).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(test::isFinishing);

        // the gate of the instructions resumes the paused attempt where it stopped
        PaidMCQActivity resumed = startTest(11, 1, 0).get();
        assertEquals("2/2", ((TextView) resumed.findViewById(R.id.tv_qn)).getText().toString());
        resumed.findViewById(R.id.const_layout_ans_4).performClick();
        resumed.findViewById(R.id.btn_submit).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        assertEquals("4", ((TextView) submit.findViewById(R.id.tv_attempted)).getText().toString());
        assertEquals("1", ((TextView) submit.findViewById(R.id.tv_review_count)).getText().toString());
        submit.findViewById(R.id.btn_dialog_confirm).performClick();

        // Submitting starts two activities in order: the full-screen ad first, then the result
        // screen opened as a global result.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the result, with the full-screen ad over it
        assertEquals(ShowFullAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(PaidResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("type", false));
        List<Map<String, Object>> posted = server.stored("save-user-test-result-advnv2");
        assertEquals(1, posted.size());
        PaidResult sent = com.config.config.ConfigManager.getGson().fromJson((String) posted.get(0).get("data"), PaidResult.class);
        // The posted result keeps each answer's state: status 2 with the review mark, the
        // multi-choice answer "1,3", the subjective answer "2.5", status 4 for the last one, and
        // no categories.
        assertEquals(2, sent.getPaidMockTestResults().get(0).get(0).getStatus());
        assertTrue(sent.getPaidMockTestResults().get(0).get(0).isMarkReview());
        assertEquals("1,3", sent.getPaidMockTestResults().get(0).get(1).getMulti_mcq_answer());
        assertEquals("2.5", sent.getPaidMockTestResults().get(1).get(0).getSubjectiveAnswer());
        assertEquals(4, sent.getPaidMockTestResults().get(1).get(1).getStatus());
        assertNull(sent.getTestCats());
        // the paused copy is gone once the result counts globally
        PaidManager.getInstance().getDatabase().callDBFunction(() -> {
            // Mock 101 no longer has a global result pending once the submission is stored.
            assertFalse(PaidManager.getInstance().getDatabase().isPaidGlobalResultPending(101));
            return null;
        });
    }

    @Test
    public void aMultiChoiceAnswerIsShownOnItsOptionsWhenTheQuestionIsOpenedAgain() throws Exception {
        // Question 2 takes options 1 and 3. Moving back and forward again redraws it, and only
        // those two options keep white text.
        PaidMCQActivity test = startTest(11, 1, 0).get();
        test.findViewById(R.id.btn_next_que).performClick();
        test.findViewById(R.id.const_layout_ans_1).performClick();
        test.findViewById(R.id.const_layout_ans_3).performClick();
        test.findViewById(R.id.btn_previous_que).performClick();
        test.findViewById(R.id.btn_next_que).performClick();

        assertEquals("2/2", ((TextView) test.findViewById(R.id.tv_qn)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) test.findViewById(R.id.tv_ans_one)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) test.findViewById(R.id.tv_ans_three)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) test.findViewById(R.id.tv_ans_two)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) test.findViewById(R.id.tv_ans_four)).getCurrentTextColor());
    }
}
