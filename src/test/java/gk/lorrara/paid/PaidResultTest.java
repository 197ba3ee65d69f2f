/*
 * Robolectric tests of the paid module's result screens. They cover a practice result scored on
 * the device, an offline result sent once the network returns, and the global result with ranks,
 * leaderboard and comparison built from attempts uploaded to the local content server. They also
 * cover the section and solution screens reached from these results. Each test starts a fresh
 * ContentServer and a PaidManager signed in as USER. attempt builds fixed answers, downloaded
 * joins them to the test's sections, upload posts them as a chosen user and openResult launches
 * PaidResultActivity; the expected figures in the assertions follow from those answers.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.PaidSectionResultActivity;
import gk.lorrara.paid.activity.QuestionSolutionActivity;
import gk.lorrara.paid.activity.SectionResultActivity;
import gk.lorrara.paid.activity.SolutionActivity;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PaidLoginDetail;
import gk.lorrara.paid.util.SupportNetworkUtil;
import gk.lorrara.paid.util.SupportUtil;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidResultTest {

    private ContentServer server;
    /**
     * The Robolectric application, used as the context for every intent and utility built here.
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

    private static PaidMockTestResult answer(int id, int actualAns, int status, String multi, String subjective) {
        // Every answer takes 30000 ms, so the four answers of an attempt total 120000 ms, shown as
        // "2 min : 0 sec" on the practice result.
        PaidMockTestResult answer = new PaidMockTestResult(id, actualAns, 0);
        answer.setStatus(status);
        answer.setMultiMcqAnswer(multi);
        answer.setSubjectiveAnswer(subjective);
        answer.setTimeTaken(30000);
        return answer;
    }

    /**
     * An attempt of test 101 (2 + 2 questions, 2 marks each, 0.5 off for a wrong answer): the
     * first answer, the multi-choice answer, the number typed, the last answer.
     */
    static PaidResult attempt(int first, String multi, String number, int last) {
        PaidResult result = new PaidResult();
        result.setMockId(101);
        result.setPackageId(11);
        result.setPackageTitle("SSC Full Mock Series");
        result.setTitle("SSC Mock Test 1");
        result.setSectionCount(2);
        // Two sections: section 1 holds 9001 (right option 2, status from first) and 9002 (the
        // multi-choice answer, status 7); section 2 holds 9003 (the typed number, status 7) and
        // 9004 (right option 4, status from last).
        result.setPaidMockTestResults(new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(answer(9001, 2, first, "", ""), answer(9002, 1, 7, multi, ""))),
                new ArrayList<>(Arrays.asList(answer(9003, 1, 7, "", number), answer(9004, 4, last, "", ""))))));
        return result;
    }

    /**
     * The attempt with the sections of its downloaded test, as the result screens get it.
     */
    private static PaidResult downloaded(PaidResult result) throws Exception {
        DbHelper db = PaidManager.getInstance().getDatabase();
        // downloadMockTest needs an Activity, so a throwaway one is built; its callback merges the
        // downloaded test into the result through updatePaidResult.
        SupportUtil.downloadMockTest(101, (ok, mock) -> db.updatePaidResult(result, mock), Robolectric.buildActivity(Activity.class).setup().get());
        // getTestCats is set only after that callback has run, so polling for it waits out the
        // download.
        waitFor(() -> result.getTestCats() != null);
        return result;
    }

    /**
     * Uploads the attempt as the user, as the test screen does on submit.
     */
    static void upload(String user, PaidResult result) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The signed-in id is switched for the upload and set back to USER afterwards, so the rest
        // of the test still runs as USER.
        PaidLoginDetail.getInstance(app).setUserId(user);
        // A one-element array lets the anonymous callback set a flag, which a plain local variable
        // could not.
        boolean[] done = {false};
        // Submission, a test-data update and a failure all end the wait, so it returns whatever
        // the server answers; onResultUpdate and onDeleteGlobalData leave it waiting.
        new SupportNetworkUtil(app).sendUserResult(app, 1, result, 11, new SupportNetworkUtil.UserResultCallback() {
            public void onTestSubmitted(boolean success) {
                done[0] = true;
            }

            public void onResultUpdate(PaidResult paidResult) {
            }

            public void onDeleteGlobalData(boolean delete) {
            }

            public void onUpdateTestData(int status) {
                done[0] = true;
            }

            public void onFailedToSubmitTest(Exception x) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        PaidLoginDetail.getInstance(app).setUserId(USER);
    }

    /**
     * The result as the program opens it: a practice attempt computed here, or the global result.
     */
    private PaidResultActivity openResult(PaidResult result, boolean isGlobal) {
        // The PaidResult travels as an extra, so it must be Serializable or Parcelable; "type"
        // chooses the global result over the local one.
        Intent intent = new Intent(app, PaidResultActivity.class).putExtra("data", result).putExtra("type", isGlobal);
        return Robolectric.buildActivity(PaidResultActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private PaidResultActivity globalResult() throws Exception {
        // User 8 scores 8/8 with "2.5" typed and USER 5.5/8 with "2.50" typed, so both forms count
        // as right. The average of 4.17 asserted later is (8 + 5.5 + s) / 3, which puts user 9's
        // score s at -1.
        upload("8", attempt(2, "1,3", "2.5", 4));
        upload(USER, attempt(2, "1,3", "2.50", 3));
        upload("9", attempt(1, "1", "", 20));
        PaidResult opened = new PaidResult();
        opened.setMockId(101);
        opened.setPackageId(11);
        opened.setPackageTitle("SSC Full Mock Series");
        PaidResultActivity screen = openResult(opened, true);
        // totalMarks stays empty until the server's global result has loaded, so its text marks
        // the screen as ready.
        waitFor(() -> text(screen.findViewById(R.id.resultContainer), R.id.totalMarks).length() > 0);
        return screen;
    }

    @Test
    public void aPracticeResultIsScoredPerSectionOnTheDevice() throws Exception {
        // Here 9001, 9002 ("1,3") and 9003 ("2.50") are right and 9004 is answered 3 against 4,
        // giving 3 × 2 − 0.5 = 5.50 of 4 × 2 = 8 marks.
        PaidResultActivity screen = openResult(downloaded(attempt(2, "1,3", "2.50", 3)), false);
        View result = screen.findViewById(R.id.llResultTop);
        // markValue5 is polled before any value is read, so the assertions run once the score has
        // been filled in.
        waitFor(() -> text(result, R.id.markValue5).length() > 0);
        // 3 right (6 marks), 1 wrong (-0.5)
        assertEquals("6", text(result, R.id.markValue1));
        assertEquals("3", text(result, R.id.markValue2));
        assertEquals("0.5", text(result, R.id.markValue3));
        assertEquals("1", text(result, R.id.markValue4));
        assertEquals("5.50/8", text(result, R.id.markValue5));
        assertEquals("0", text(result, R.id.markValue6));
        assertEquals("2 min : 0 sec", text(result, R.id.timeTotal));
        // The header block of the result is hidden for a practice attempt.
        assertEquals(View.GONE, result.findViewById(R.id.headerResultContainer).getVisibility());
    }

    @Test
    public void anOfflineResultIsSentWhenTheConnectionIsBack() throws Exception {
        DbHelper db = PaidManager.getInstance().getDatabase();
        boolean[] saved = {false};
        // insertResult stores the attempt locally; onSuccess only marks that the save finished,
        // and errors are ignored.
        new SupportNetworkUtil(app).insertResult(2, attempt(2, "1,3", "2.5", 4), new PaidResponse.Callback<Integer>() {
            public void onSuccess(Integer status) {
                saved[0] = true;
            }

            public void onError(Exception e) {
            }
        });
        waitFor(() -> saved[0]);

        // Calling the monitor's change handler directly stands in for a connectivity change and
        // makes the stored offline result go out.
        PaidManager.getInstance().getConfigManager().getNetworkMonitor().onNetworkChanged();
        waitFor(() -> server.stored("save-user-test-result-advnv2").size() == 1);
        // Once sent, the offline store is emptied; callDBFunction runs isOfflineResultAvailable
        // against the database.
        waitFor(() -> !db.callDBFunction(db::isOfflineResultAvailable));
        assertEquals(USER, server.stored("save-user-test-result-advnv2").get(0).get("user_id"));
    }

    @Test
    public void theGlobalResultRanksTheUserWithSectionPages() throws Exception {
        View result = globalResult().findViewById(R.id.resultContainer);
        // The same 5.5 is written "5.5/8" here and "5.50/8" on the practice screen, so each screen
        // formats marks in its own way.
        assertEquals("5.5/8", text(result, R.id.totalMarks));
        assertEquals("2", text(result, R.id.nationalRank));
        // 33.33 agrees with one of the three users (user 9) scoring below USER.
        assertEquals("33.33", text(result, R.id.percentile));
        assertEquals("8", text(result, R.id.maxValue));
        // (8 + 5.5 − 1) / 3 = 4.1666…, shown as 4.17.
        assertEquals("4.17", text(result, R.id.avgValue));
        assertEquals("?", text(result, R.id.stateRank));

        ViewPager sections = result.findViewById(R.id.viewPager);
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("Quant", sections.getAdapter().getPageTitle(1));
        // instantiateItem creates the page fragment directly, so its views can be read without
        // swiping the pager.
        Fragment quant = (Fragment) sections.getAdapter().instantiateItem(sections, 1);
        // In section 2 USER has 9003 right (2) and 9004 wrong (−0.5): 1.50 of 4; user 8 with 4 of
        // 4 there puts USER at rank 2.
        assertEquals("1.50/4", text(quant.getView(), R.id.tv_score));
        assertEquals("2", text(quant.getView(), R.id.tv_rank));
    }

    @Test
    public void theLeaderBoardListsTheUsersByScore() throws Exception {
        PaidResultActivity screen = globalResult();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The fragment at index 1 in the support fragment manager is the leaderboard page.
        RecyclerView board = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        waitFor(() -> board.getAdapter() != null);
        // the topper, an ad row, then the others
        assertEquals("1", text(row(board, 0), R.id.tvRank));
        assertEquals("8/8", text(row(board, 0), R.id.tvPoints));
        // Position 2 holds USER, second by score, because position 1 is the ad row.
        assertEquals("2", text(row(board, 2), R.id.tvRank));
        assertEquals("5.5/8", text(row(board, 2), R.id.tvPoints));
    }

    @Test
    public void theComparisonShowsTheUserTheTopperAndTheAverage() throws Exception {
        PaidResultActivity screen = globalResult();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        Fragment compare = screen.getSupportFragmentManager().getFragments().get(2);
        TabLayout measures = compare.getView().findViewById(R.id.tab_layout);
        // The six measure tabs load asynchronously; the score page is the first child fragment of
        // the comparison page.
        waitFor(() -> measures.getTabCount() == 6);
        View score = compare.getChildFragmentManager().getFragments().get(0).getView();
        waitFor(() -> text(score, R.id.tv_me).length() > 0);
        assertTrue(text(score, R.id.tv_me), text(score, R.id.tv_me).contains("5.50"));
        assertTrue(text(score, R.id.tv_topper).contains("8.00"));
        assertTrue(text(score, R.id.tv_average).contains("4.17"));
        // The chart's first data set has three bars: the user, the topper and the average.
        assertEquals(3, ((BarChart) score.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void aSectionsQuestionsAreListedByStatusAndOpenOneByOne() throws Exception {
        globalResult().findViewById(R.id.btnSectionResult).performClick();
        PaidSectionResultActivity section = startNext(PaidSectionResultActivity.class);
        TabLayout tabs = section.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0);
        // In section 1 USER answered 9001 and 9002 right and nothing wrong.
        assertEquals("Correct(2)", tabs.getTabAt(0).getText());
        assertEquals("Incorrect(0)", tabs.getTabAt(1).getText());

        RecyclerView correct = ((Fragment) ((ViewPager) section.findViewById(R.id.viewPager)).getAdapter()
                .instantiateItem(section.findViewById(R.id.viewPager), 0)).getView().findViewById(R.id.rv_section_result);
        // The second correct row opens as question 2 of 2.
        row(correct, 1).performClick();
        QuestionSolutionActivity question = startNext(QuestionSolutionActivity.class);
        assertEquals("(2/2)", text(question.getWindow().getDecorView(), R.id.tv_total_que));
        assertEquals("Correct", text(question.getWindow().getDecorView(), R.id.tv_question_status));
    }

    @Test
    public void aSectionWithoutItsDataClosesAndOneWithMoreAnswersThanQuestionsOpens() throws Exception {
        // Started with no extras, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PaidSectionResultActivity.class, new Intent(app, PaidSectionResultActivity.class)).setup().get().isFinishing());

        PaidResult result = downloaded(attempt(2, "1,3", "2.50", 3));
        // Answer 9005 (status 21) gives section 1 more answers than the downloaded test has
        // questions, and the screen must still open.
        result.getPaidMockTestResults().get(0).add(answer(9005, 1, 21, "", ""));
        Intent intent = new Intent(app, PaidSectionResultActivity.class).putExtra("data", result)
                .putExtra("list", new ArrayList<>(Arrays.asList(new PaidSectionResult()))).putExtra("cat_id", result.getTestCats().get(0).getId());
        TabLayout tabs = Robolectric.buildActivity(PaidSectionResultActivity.class, intent).setup().get().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals("Visited(0)", tabs.getTabAt(tabs.getTabCount() - 1).getText());
    }

    @Test
    public void solutionsOfASectionFilterTheQuestionsAndOpenOne() throws Exception {
        PaidResult result = downloaded(attempt(2, "1,3", "2.50", 3));
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class, new Intent(app, SolutionActivity.class).putExtra("data", result)).setup().get();
        // Tapping a section shows a filter dialog; item 1 leads to the screen titled "Correct".
        row(solutions.findViewById(R.id.recyclerView), 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        SectionResultActivity correct = startNext(SectionResultActivity.class);
        assertEquals("Correct", correct.getSupportActionBar().getTitle());
        RecyclerView list = correct.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        QuestionSolutionActivity question = startNext(QuestionSolutionActivity.class);
        assertFalse(question.isFinishing());
        assertEquals("(1/1)", text(question.getWindow().getDecorView(), R.id.tv_total_que));
    }

    @Test
    public void solutionsOfASectionAfterOneWithoutResultsShowThatSectionsQuestions() throws Exception {
        PaidResult result = downloaded(attempt(2, "1,3", "2.50", 4));
        // With section 1's answers cleared, only section 2 is listed, so one row shows.
        result.getPaidMockTestResults().get(0).clear();
        SolutionActivity solutions = Robolectric.buildActivity(SolutionActivity.class, new Intent(app, SolutionActivity.class).putExtra("data", result)).setup().get();
        RecyclerView sections = solutions.findViewById(R.id.recyclerView);
        assertEquals(1, sections.getAdapter().getItemCount());
        row(sections, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        SectionResultActivity all = startNext(SectionResultActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The rows are 9003 and 9004, section 2's questions, not section 1's.
        assertTrue(text(row(list, 0), R.id.tv_que).contains("9003"));
        assertTrue(text(row(list, 1), R.id.tv_que).contains("9004"));
    }
}
