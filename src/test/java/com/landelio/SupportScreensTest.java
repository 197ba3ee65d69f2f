/*
 * Covers two screens reached from a running test: the bug report and the rough work pad. Setup
 * logs in user "7", downloads test 101 and starts it at its first question. The bug report must
 * refuse an empty message, then post the text with the question id. The pad must replace its
 * drawing view on clear and start a share intent.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.next;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.startTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.landelio.activity.MCQBugReportActivity;
import com.landelio.activity.MCQRoughEditorActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.util.ui.RoughWorkView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    private ContentServer server;
    private MCQTestActivity test;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
        McqTestSupport.login("7");
        TakeTestTest.download();
        test = startTest(physicsTest());
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    @Test
    public void bugReportOfAQuestionIsSentWithTheUsersEmail() throws Exception {
        click(test, R.id.llBug);
        MCQBugReportActivity report = next(MCQBugReportActivity.class);
        // The email field is prefilled for the logged-in user "7".
        assertEquals("user7@mail.example", ((EditText) report.findViewById(R.id.et_email)).getText().toString());
        click(report, R.id.btn_submit);
        // With the details empty, submit only shows this toast.
        assertEquals("Please enter the error details.", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.et_bug_report)).setText("Option B is also right");
        click(report, R.id.btn_submit);
        // The success toast appears after the server accepts the report, so wait for it.
        waitFor(() -> "Your Report is submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = server.stored("send-error").get(0);
        assertEquals("Option B is also right", sent.get("message"));
        // The test still shows its first question, whose id in the server data is 1001.
        assertEquals("1001", sent.get("question_id"));
    }

    @Test
    public void roughWorkPadClearsToANewCanvasAndSharesTheApp() throws Exception {
        click(test, R.id.btnRoughWork);
        MCQRoughEditorActivity pad = next(MCQRoughEditorActivity.class);
        ViewGroup canvas = pad.findViewById(R.id.roughWorkContainer);
        RoughWorkView first = (RoughWorkView) canvas.getChildAt(0);

        // Menu items are clicked through the Robolectric shadow of the activity.
        shadowOf(pad).clickMenuItem(R.id.menuClear);
        assertEquals(1, canvas.getChildCount());
        // Clear swaps in a new RoughWorkView while keeping exactly one child.
        assertNotSame(first, canvas.getChildAt(0));

        shadowOf(pad).clickMenuItem(R.id.menuShare);
        Intent share = shadowOf(pad).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's package as an id= parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=cbse.mcq.test"));
    }
}
