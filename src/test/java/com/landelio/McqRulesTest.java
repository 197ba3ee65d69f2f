/*
 * Covers MCQ rules that depend on numbers and stored state: pass marks and negative marking on the
 * result screen, the test timer, repeated downloads, database upgrades, and what happens when a
 * download or a sign-in is missing. Every test starts from McqTestSupport.start, which gives a
 * fresh store and content server, and stops only after background work is done. Test screens and
 * downloads come from the TakeTestTest helpers. Results are shown through the result helper, which
 * builds the property that a finished test would pass on.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.McqTestSupport.science;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.question;
import static com.landelio.TakeTestTest.startTest;
import static com.landelio.TakeTestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MockTestDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class McqRulesTest {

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
     * Builds the result property as a finished test would and returns the result screen started
     * from it. isPlay marks a play level, and its opposite is passed as the next flag.
     */
    private static MCQResultActivity result(int right, int total, int wrong, MCQMockHomeBean test, boolean isPlay) throws Exception {
        MCQResultDataBean answers = new MCQResultDataBean();
        answers.setMockHomeBean(test);
        // The call passes the test title, 0, false, the isPlay flags, the test, its answers and
        // the Science category from McqTestSupport.
        McqSdkManager.getInstance().showResult(app(), MCQUtil.getResultProperty(right, total, wrong, test.getTitle(), 0, false,
                isPlay, !isPlay, test, answers, science()));
        return next(MCQResultActivity.class);
    }

    @Test
    public void playBelowThePassMarkKeepsTheLevelAndANegativeScoreHidesTheScoreChart() throws Exception {
        // 7 right of 20 is 35%, below the 40% pass mark. The title is expected to say so, and the
        // play level for category 5 is expected to stay 1.
        MCQResultActivity play = result(7, 20, 13, MCQUtil.getMockHomeBean("Level", 5, 38, 1), true);
        assertTrue(text(play, R.id.tv_title).endsWith(" - Fail. You need minimum 40% to unlock new level."));
        assertEquals(1, MCQPreferences.getPlayLevel(app(), 5));

        MCQMockHomeBean mock = MCQUtil.getMockHomeBean("Mock", 101, 10, 1);
        mock.setNegativeMarking(0.5);
        // With 0.5 negative marking, 2 right and 6 wrong give 2 - 6 × 0.5 = -1.00. A negative
        // score is expected to hide the score chart.
        MCQResultActivity negative = result(2, 12, 6, mock, false);
        assertEquals("Score : -1.00", text(negative, R.id.tv_score));
        assertEquals(View.INVISIBLE, negative.findViewById(R.id.pie_score).getVisibility());
    }

    @Test
    public void timeUpSubmitsTheTestAndAnUntimedTestCountsUp() throws Exception {
        TakeTestTest.download();
        MCQTestProperty oneMinute = physicsTest();
        // A one-minute limit, with the first option chosen before the clock runs out.
        oneMinute.getMockBean().setTestTime(1);
        MCQTestActivity timed = startTest(oneMinute);
        click(timed, R.id.ll_option_a);
        // Idling 61 seconds passes the limit, so the screen is expected to submit by itself and
        // start the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The submitted answers travel in the result_property extra. The one chosen answer is
        // expected to count as correct.
        MCQTestProperty submitted = (MCQTestProperty) shadowOf(app()).getNextStartedActivity().getSerializableExtra("result_property");
        assertEquals(1, submitted.getCorrectAns());
        assertTrue(timed.isFinishing());

        MCQTestProperty untimed = physicsTest();
        // A test time of 0 means no limit, so the clock counts up. After 90 idled seconds it is
        // expected to read 01:31.
        untimed.getMockBean().setTestTime(0);
        MCQTestActivity test = startTest(untimed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("01:31", text(test, R.id.tvTime));
    }

    @Test
    public void questionsDownloadedAgainReplaceTheStoredOnesAndOldDatabasesAreUpgraded() throws Exception {
        // The same category is downloaded twice. The second copy is expected to replace the first,
        // not add to it.
        for (int i = 0; i < 2; i++) {
            AtomicBoolean opened = new AtomicBoolean();
            McqSdkManager.getInstance().getContentLoader(app()).downloadTestByGrandCat("gk_main_host", "cat_id=5", 5, 5, 30,
                    (isDownloaded, query) -> opened.set(isDownloaded));
            waitFor(opened::get);
        }
        MockTestDatabase store = McqSdkManager.getInstance().getStorageHelper(app());
        AtomicReference<Boolean> more = new AtomicReference<>();
        // The lambda returns null because runInTransaction expects a value back. Only the flag it
        // sets matters.
        store.runInTransaction(() -> {
            more.set(store.hasEnoughQuestions("cat_id=5", 25));
            return null;
        });
        // After the two downloads, the store is still expected to lack 25 questions for cat_id=5.
        assertFalse(more.get());

        // a database of version 11: results without sub-categories, no bookmarks
        app().deleteDatabase("mcq.sdk.database");
        // The file is deleted first, so this open creates a database that holds only the old
        // result table.
        SQLiteDatabase old = app().openOrCreateDatabase("mcq.sdk.database", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE result (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, data VARCHAR, cat_id INTEGER, total_que INTEGER,"
                + " skip_que INTEGER, correct_ans INTEGER, wrong_ans INTEGER, time_init VARCHAR, time_finish VARCHAR DEFAULT (0), mock_test_id INTEGER)");
        // Version 11 makes the next MockTestDatabase open run its upgrade steps from that version.
        old.setVersion(11);
        old.close();
        MockTestDatabase upgraded = new MockTestDatabase(app());
        AtomicReference<Long> resultId = new AtomicReference<>();
        upgraded.runInTransaction(() -> {
            // Writing a result into the upgraded table needs the columns that the version 11 table
            // lacked. A positive id shows that the insert succeeded.
            resultId.set(upgraded.startTestResult("Physics Test 1", "mock_test_id=101", 5, 51, 1000, 101));
            return null;
        });
        assertTrue(resultId.get() > 0);
    }

    @Test
    public void aVersion30DatabaseWhoseQuestionsHaveNoOptionEIsUpgradedAndStoresTheDownloadedTest() throws Exception {
        // a database of version 30: the tables of today, but questions without option E
        MockTestDatabase current = new MockTestDatabase(app());
        // The empty transaction makes the database exist at the current version before it is
        // closed and altered.
        current.runInTransaction(() -> null);
        current.close();
        SQLiteDatabase old = app().openOrCreateDatabase("mcq.sdk.database", Context.MODE_PRIVATE, null);
        // mcq_list is replaced by a table without an option E column. The other tables keep their
        // current form.
        old.execSQL("DROP TABLE mcq_list");
        old.execSQL("CREATE TABLE mcq_list (id INTEGER, description VARCHAR, direction VARCHAR, que VARCHAR, opt_a VARCHAR, opt_b VARCHAR,"
                + " opt_c VARCHAR, opt_d VARCHAR, ans VARCHAR, mock_test_id INTEGER, cat_id INTEGER, sub_cat_id INTEGER)");
        old.setVersion(30);
        old.close();
        // After the version 30 upgrade, downloading test 101 and starting it must show its first
        // question.
        TakeTestTest.download();
        assertTrue(question(startTest(physicsTest())).contains("Physics 1:"));
    }

    @Test
    public void downloadQuestionsStoresTwoBlocksOfTenAndGivesTheirQuery() throws Exception {
        AtomicReference<String> opened = new AtomicReference<>();
        // The callback keeps the query that the loader reports for the questions it stored.
        McqSdkManager.getInstance().getContentLoader(app()).downloadQuestions("gk_main_host", false, 5, "cat_id=5", (isDownloaded, query) -> opened.set(query));
        waitFor(() -> opened.get() != null);
        // The query must name exactly two test ids, one for each block of ten. The query is also
        // the assertion message, so a failure shows what came back.
        assertTrue(opened.get(), opened.get().matches("mock_test_id IN \\(\\d+,\\d+\\)"));
    }

    @Test
    public void failedDownloadTellsTheUserAndLeaderboardWithoutLoginAsksTheAppToSignIn() throws Exception {
        // Test id 999 is not on the server, so starting it is expected to fail to download.
        MCQTestProperty missing = physicsTest().setTestId(999);
        missing.getMockBean().setId(999);
        MCQClassUtil.openInstructionActivity(Robolectric.buildActivity(OneActivity.class).setup().get(), missing);
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        click(instruction, R.id.btn_start_mcq);
        waitFor(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, the instruction screen stays open instead of moving on.
        assertFalse(instruction.isFinishing());

        AtomicBoolean asked = new AtomicBoolean();
        // The callback reports that no user is signed in, so opening the leaderboard must first
        // ask for a sign-in. Its login window signs in user 7 and reports success.
        McqSdkManager.getInstance().setLoginCallback(new MCQLoginCallback() {
            @Override
            public boolean onLoginStatus() {
                return false;
            }

            @Override
            public void openLoginWindow(Context context, LoginSuccessful listener) {
                asked.set(true);
                McqTestSupport.login("7");
                listener.onLoginSuccessful(true);
            }
        });
        McqSdkManager.getInstance().openLeaderBoard(instruction);
        assertTrue(asked.get());
        // After the sign-in succeeds, the leaderboard screen is expected to be the next activity
        // started.
        next(MCQLeaderBoardActivity.class);
    }
}
