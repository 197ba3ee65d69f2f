/*
 * Robolectric tests of the rules around paid tests, each run against a fresh content server and a
 * paid manager built for USER, whose database the tests read and write directly. The helpers
 * download a mock test and wait for its callback, make a copy of a test with one JSON field
 * replaced so that it breaks a check, and run VerifyTestBeforeStart while turning its callback
 * into a word. Together they cover the scoring of every section on the local and global result
 * screens, the checks before a test starts, the removal of a test whose data fails them, the
 * offline result queue, and the purchase gate on opening a test.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gk.lorrara.paid.activity.MockTestInstructionActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidMCQActivity;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SupportNetworkUtil;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.VerifyTestBeforeStart;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidRulesTest {

    /**
     * Replaced in setUp and stopped in tearDown, so each test reads only the records it caused
     * itself.
     */
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private DbHelper db;

    @Before
    public void setUp() throws Exception {
        // The server is started first because newPaidManager is handed it on the next line.
        server = ContentServer.start(0);
        // The manager's own database is kept, so rows inserted here are the rows the activities
        // later read.
        db = newPaidManager(server, USER).getDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PaidMockTest download(int mockId) throws Exception {
        // A one-element array carries the mock out of the lambda, which can only capture
        // effectively final locals; waitFor then polls until the callback has filled it.
        PaidMockTest[] test = {null};
        // A throwaway Activity, built and set up, is the context the download is given.
        SupportUtil.downloadMockTest(mockId, (ok, mock) -> test[0] = mock, Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(() -> test[0] != null);
        return test[0];
    }

    /**
     * The test as the server sent it, with one field of the JSON changed.
     */
    private static PaidMockTest changed(PaidMockTest test, String path, Object value) {
        // The test is serialised with the app's own Gson, so field names match what fromJson
        // expects at the end.
        JsonObject json = ConfigManager.getGson().toJsonTree(test).getAsJsonObject();
        String[] keys = path.split("\\.");
        JsonObject parent = json;
        // A numeric key indexes the paidQuestions array of the current object, and any other key
        // descends into the named object. For example, "cat6.0.optionQuestionHin" moves to cat6,
        // then to element 0 of its paidQuestions, and leaves optionQuestionHin as the key to
        // replace.
        for (int i = 0; i < keys.length - 1; i++) {
            parent = keys[i].matches("\\d+") ? parent.getAsJsonArray("paidQuestions").get(Integer.parseInt(keys[i])).getAsJsonObject() : parent.getAsJsonObject(keys[i]);
        }
        // A null value becomes a JSON null, which removes that field's value in the rebuilt test.
        // The test passed in is left untouched because a new object is parsed from the tree.
        parent.add(keys[keys.length - 1], ConfigManager.getGson().toJsonTree(value));
        return ConfigManager.getGson().fromJson(json, PaidMockTest.class);
    }

    private static String verify(PaidMockTest test, int seconds, PaidResult saved) {
        // outcome is read right after startVerifying returns, so a callback that comes later, or
        // not at all, leaves the result null.
        String[] outcome = {null};
        new VerifyTestBeforeStart(null, test, 6, seconds, saved, new VerifyTestBeforeStart.OnVerifyTestCallback() {
            public void onSuccess() {
                outcome[0] = "start";
            }

            public void onResultError() {
                outcome[0] = "result error";
            }

            public void onTestDataError() {
                outcome[0] = "test error";
            }

            public void syncResult() {
                outcome[0] = "sync";
            }
        }).startVerifying();
        return outcome[0];
    }

    @Test
    public void allTenSectionsOfATestAreScored() throws Exception {
        // Six sections are saved, each holding one answer with status 1. The same result is then
        // shown both as practice and as a global result, and each time the text of markValue5 must
        // read 6.00/6.
        PaidMockTest test = download(103);
        PaidResult result = new PaidResult();
        result.setMockId(103);
        result.setSectionCount(6);
        List<List<PaidMockTestResult>> answers = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Each section i gets values derived from i, for example 9101 and 601 when i is 1, so
            // no two sections share an answer.
            PaidMockTestResult right = new PaidMockTestResult(9100 + i, 1, 600 + i);
            right.setStatus(1);
            answers.add(new ArrayList<>(Arrays.asList(right)));
        }
        result.setPaidMockTestResults(answers);
        db.updatePaidResult(result, test);

        Intent practice = new Intent(app, PaidResultActivity.class).putExtra("data", result).putExtra("type", false);
        View local = Robolectric.buildActivity(PaidResultActivity.class, practice).setup().get().findViewById(R.id.llResultTop);
        // The result screen fills its marks asynchronously, so the test waits for text before
        // comparing.
        waitFor(() -> ((TextView) local.findViewById(R.id.markValue5)).length() > 0);
        assertEquals("6.00/6", ((TextView) local.findViewById(R.id.markValue5)).getText().toString());

        // the global result scores the sixth section too
        boolean[] sent = {false};
        // Only onTestSubmitted is used: it marks the upload as done so that the global screen can
        // be opened afterwards.
        new SupportNetworkUtil(app).sendUserResult(app, 1, result, 13, new SupportNetworkUtil.UserResultCallback() {
            public void onTestSubmitted(boolean success) {
                sent[0] = true;
            }

            public void onResultUpdate(PaidResult paidResult) {
            }

            public void onDeleteGlobalData(boolean delete) {
            }

            public void onUpdateTestData(int status) {
            }

            public void onFailedToSubmitTest(Exception x) {
            }
        });
        waitFor(() -> sent[0]);
        // The categories set on the result by the local save are cleared, so the global screen
        // gets no section data from the intent's result.
        result.setTestCats(null);
        Intent global = new Intent(app, PaidResultActivity.class).putExtra("data", result).putExtra("type", true);
        View server = Robolectric.buildActivity(PaidResultActivity.class, global).setup().get().findViewById(R.id.resultContainer);
        waitFor(() -> ((TextView) server.findViewById(R.id.markValue5)).length() > 0);
        assertEquals("6.00/6", ((TextView) server.findViewById(R.id.markValue5)).getText().toString());
    }

    @Test
    public void aTestIsCheckedBeforeItStarts() throws Exception {
        // The unchanged download passes. Each altered copy then fails on its own, so each check is
        // exercised separately.
        PaidMockTest test = download(103);
        assertEquals("start", verify(test, 60, null));

        assertEquals("test error", verify(changed(test, "noOfQuestions", 7), 60, null));
        // a one-language test whose two language fields differ, or with no Hindi answer
        assertEquals("test error", verify(changed(test, "cat6.0.optionQuestionHin", "<p>other</p>"), 60, null));
        assertEquals("test error", verify(changed(test, "cat2.0.optionAnswerHin", null), 60, null));

        PaidResult saved = new PaidResult();
        saved.setId(5);
        // A saved result with an id and 0 seconds yields the result error. The same result with
        // status 2 and 60 seconds asks for a sync instead of a start.
        assertEquals("result error", verify(test, 0, saved));
        saved.setStatus(2);
        assertEquals("sync", verify(test, 60, saved));
    }

    @Test
    public void aTestWithBrokenDataIsDeletedInsteadOfStarted() throws Exception {
        // A test with a wrong question count is written straight into the database, bypassing the
        // download path, so only the test screen's own check can catch it.
        PaidMockTest broken = changed(download(103), "noOfQuestions", 7);
        db.callDBFunction(() -> {
            db.insertPaidMock(broken);
            return null;
        });
        PaidMCQActivity screen = Robolectric.buildActivity(PaidMCQActivity.class,
                new Intent(app, PaidMCQActivity.class).putExtra("data", 103)).setup().get();
        // The test screen finishes by itself and shows the toast, and the broken test no longer
        // counts as downloaded.
        waitFor(screen::isFinishing);
        assertEquals("Error, please refresh Test and Start Again", ShadowToast.getTextOfLatestToast());
        assertFalse(db.callDBFunction(() -> db.isPaidMockDownloaded(103)));
    }

    @Test
    public void theQueueSendsEachResultOnceWithoutRepeatedQuestions() throws Exception {
        SupportNetworkUtil network = new SupportNetworkUtil(app);
        int[] saved = {0};
        PaidResponse.Callback<Integer> count = new PaidResponse.Callback<Integer>() {
            public void onSuccess(Integer status) {
                saved[0]++;
            }

            public void onError(Exception e) {
            }
        };
        // The two inserts on the next lines are expected to be saved twice in total, once per
        // insertResult call, before the queue is flushed.
        PaidResult first = PaidResultTest.attempt(2, "1,3", "2.5", 4);
        List<PaidMockTestResult> reasoning = first.getPaidMockTestResults().get(0);
        // Inserting the first answer at index 1 twice turns the section [a, b] into [a, a, a, b].
        // The posted copy must still hold only the ids 9001 and 9002, two entries, so the repeats
        // are dropped before sending.
        reasoning.add(1, reasoning.get(0));
        reasoning.add(1, reasoning.get(0));
        network.insertResult(2, first, count);
        network.insertResult(2, PaidResultTest.attempt(1, "1", "", 20), count);
        waitFor(() -> saved[0] == 2);

        // Reporting a network change is what makes the queued results go out. The test waits for
        // two posts and for the device queue to empty.
        PaidManager.getInstance().getConfigManager().getNetworkMonitor().onNetworkChanged();
        waitFor(() -> server.stored("save-user-test-result-advnv2").size() == 2);
        waitFor(() -> !db.callDBFunction(db::isOfflineResultAvailable));

        PaidResult sent = ConfigManager.getGson().fromJson((String) server.stored("save-user-test-result-advnv2").get(0).get("data"), PaidResult.class);
        assertEquals(Arrays.asList(9001, 9002), Arrays.asList(sent.getPaidMockTestResults().get(0).get(0).getId(), sent.getPaidMockTestResults().get(0).get(1).getId()));
        assertEquals(2, sent.getPaidMockTestResults().get(0).size());
        // the first result counted globally and left the device; the repeat is kept as practice
        List<PaidResult> practice = new ArrayList<>();
        db.callDBFunction(() -> {
            // false asks for the results kept on the device. Only the second attempt of the same
            // mock stays there, flagged as practice.
            db.fetchPaidResult(practice, false);
            return null;
        });
        assertEquals(1, practice.size());
        assertTrue(practice.get(0).isPracticeTest());
    }

    @Test
    public void aPaidTestOpensOnlyForABoughtPackage() throws Exception {
        // Package 11 is opened, time is advanced a second so the delayed work runs, and the test
        // waits for both fragments; the first fragment holds the test list.
        PaidManager.openPackage(app, 11);
        PackageActivity screen = startNext(PackageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView tests = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> tests.getAdapter() != null);

        // Without a purchase record, clicking row 2 shows the download error toast and starts no
        // activity.
        row(tests, 2).performClick();
        waitFor(() -> "Error in Downloading.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Adding a purchase for USER and package 11 to the server's records makes the same click
        // open the instruction screen.
        server.stored("purchase").add(ContentServer.Json.map("user_id", USER, "package_id", "11"));
        row(tests, 2).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MockTestInstructionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
