/*
 * Robolectric tests of the paid home screen's profile tab and the pages it opens: the profile
 * page, the login prompt, order history with feedback, help, the monthly leaderboard and question
 * bookmarks. setUp starts a local server, configures PaidManager for USER and sets the user name
 * that the menu and profile page show. tab() and text() are package-private and static so
 * PaidMyActivityTest can reuse them. Effects on the server side are checked through
 * server.stored(...) lists, and each screen is started from the intent recorded for it.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.launchNext;
import static lorrara.paid.PaidTestSupport.loginRequests;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.openHome;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import gk.lorrara.paid.activity.BookmarkListActivity;
import gk.lorrara.paid.activity.BookmarkViewActivity;
import gk.lorrara.paid.activity.HelpSupportActivity;
import gk.lorrara.paid.activity.MockLeaderBoardActivity;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.activity.PaidMCQActivity;
import gk.lorrara.paid.activity.PaymentFeedbackActivity;
import gk.lorrara.paid.activity.ProfileActivity;
import gk.lorrara.paid.activity.TransactionHistoryActivity;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PaidLoginDetail;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidProfileTest {

    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        newPaidManager(server, USER);
        // The name is set before any screen opens, so the views read it as they are built.
        PaidLoginDetail.getInstance(app).setUserName("Asha");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View tab(PaidHomeActivity home) {
        // The fragment in the container is the bottom tab currently shown.
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View openProfile() {
        // Bottom tab 4 is the profile menu; its profile entry starts the profile page.
        tab(openHome(4)).findViewById(R.id.ll_profile).performClick();
        ProfileActivity page = startNext(ProfileActivity.class);
        return page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    @Test
    public void profileTabShowsTheUserAndOpensTheProfilePage() {
        View menu = tab(openHome(4));
        assertEquals("Asha", text(menu, R.id.tv_user_name));
        // For a signed-in user the bookmark entry is shown and the login panel is hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_bookmark).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_login).getVisibility());

        View profile = openProfile();
        assertEquals("Asha", text(profile, R.id.tvUserName));
        assertEquals("Available points : 0", text(profile, R.id.tvPoints));
    }

    @Test
    public void aSignedOutUserIsAskedToLoginOnTheUserPages() {
        PaidHomeActivity home = openHome(0);
        // The user is signed out after the home screen is open, so selecting tab 4 builds the menu
        // for a signed-out user.
        PaidLoginDetail.getInstance(app).setLoginComplete(false).setUserId("");
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(4).select();
        // Runs the tab switch that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View menu = tab(home);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_login).getVisibility());

        menu.findViewById(R.id.btn_login).performClick();
        // Each login click adds one request to loginRequests.
        assertEquals(1, loginRequests.size());
        // The login state is set first, so when the callback runs the menu reads a signed-in user
        // and hides the login panel.
        PaidLoginDetail.getInstance(app).setLoginComplete(true).setUserId(USER);
        loginRequests.get(0).onLoginSuccessful();
        assertEquals(View.GONE, menu.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void orderHistoryPagesThroughTheOrdersAndTakesFeedbackOnAFailedOne() throws Exception {
        openProfile().findViewById(R.id.transactionHistory).performClick();
        TransactionHistoryActivity history = startNext(TransactionHistoryActivity.class);
        RecyclerView orders = history.findViewById(R.id.recycler_view);
        waitFor(() -> orders.getAdapter() != null);
        // the list end asks for the orders before the last one shown, until there are no more
        row(orders, 1);
        // Ends when three orders are shown and the load-more indicator is hidden again after the
        // page request.
        waitFor(() -> orders.getAdapter().getItemCount() == 3 && history.findViewById(R.id.loadMore).getVisibility() == View.GONE);
        // Reaching row 2 asks for more orders once again; the count stays at 3, which shows there
        // were no more.
        row(orders, 2);
        waitFor(() -> history.findViewById(R.id.loadMore).getVisibility() == View.GONE);
        assertEquals(3, orders.getAdapter().getItemCount());
        View order = row(orders, 0);
        assertEquals("Yearly Pass    ₹1199", text(order, R.id.tv_transaction_title));
        assertEquals("Your order has been Failed!", text(order, R.id.tv_transaction_status));
        assertEquals("Order Id : ORD12", text(row(orders, 2), R.id.tv_order_id));

        order.findViewById(R.id.ll_feedback).performClick();
        PaymentFeedbackActivity feedback = startNext(PaymentFeedbackActivity.class);
        // An empty form is refused with a toast and nothing is sent.
        feedback.findViewById(R.id.submitButton).performClick();
        assertEquals("Please enter the feedback details.", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.bugReportInput)).setText("Money taken, no pass");
        ((EditText) feedback.findViewById(R.id.emailInput)).setText("asha@mail.example");
        feedback.findViewById(R.id.submitButton).performClick();
        // The success toast appears only after the server has answered, so the test polls for it.
        waitFor(() -> "Your Feedback is submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = server.stored("send-feedback").get(0);
        // The feedback carries the order id of the failed order it was opened from.
        assertEquals("ORD57", sent.get("order_id"));
        assertEquals("Money taken, no pass", sent.get("message"));
    }

    @Test
    public void helpListsItsTopicsAndOpensAnAnswer() throws Exception {
        openProfile().findViewById(R.id.helpSupport).performClick();
        HelpSupportActivity help = startNext(HelpSupportActivity.class);
        RecyclerView list = help.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // Clicking a topic puts its name in the action bar and shows that topic's questions.
        assertEquals("Payments", help.getSupportActionBar().getTitle());

        row(list, 1).performClick();
        View question = row(list, 1);
        assertEquals(View.VISIBLE, question.findViewById(R.id.vBottom).getVisibility());
        assertTrue(shadowOf((WebView) question.findViewById(R.id.webViewAnswer)).getLastLoadDataWithBaseURL().data.contains("UPI"));
        // A second click on the same question collapses its answer again.
        row(list, 1).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.vBottom).getVisibility());

        // Back returns from the questions to the topic list.
        help.onBackPressed();
        assertEquals("Tests", text(row(list, 1), R.id.tvTitle));
    }

    /**
     * Sends a result of an MCQ test as the user, as the app's tests do (the monthly points).
     */
    private static void postMcqResult(String userId, int right) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("test_id", "101");
        // Parameters are sent as strings, so the count is turned into text here.
        params.put("right", "" + right);
        params.put("time", "100");
        AtomicBoolean done = new AtomicBoolean();
        // POST to the endpoint under the "leaderboard_host" key; the callback only records that an
        // answer came back, whether or not it succeeded.
        PaidManager.getInstance().getConfigManager().getData(ConfigManager.POST, "leaderboard_host", "save-game-result", params, (ok, data) -> done.set(true));
        waitFor(done::get);
    }

    @Test
    public void monthlyLeaderboardRanksTheUsers() throws Exception {
        // Two users with 9 and 6 right answers, so the user with 9 ranks first.
        postMcqResult("8", 9);
        postMcqResult("7", 6);
        tab(openHome(4)).findViewById(R.id.ll_leader_board).performClick();
        MockLeaderBoardActivity board = startNext(MockLeaderBoardActivity.class);
        waitFor(() -> text(board.getWindow().getDecorView(), R.id.tv_ranking_count).equals("RANKING - Total User : 2"));
        View screen = board.getWindow().getDecorView();
        assertEquals("Ravi", text(screen, R.id.tv_user_1));
        assertEquals("9", text(screen, R.id.tv_user_rank_1));
        // Row 1 of the list shows rank 2 of the 2 users.
        assertEquals("2/2", text(row(board.findViewById(R.id.recycler_view), 1), R.id.tv_rank));

        board.findViewById(R.id.btn_policy).performClick();
        // The policy button starts a screen whose data extra holds the policy page's address.
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals("https://learnportal.example/lederboard-privacy-policy", policy.getStringExtra("data"));
    }

    private static String questionShown(View webView) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) webView).getLastLoadDataWithBaseURL();
        // Returns an empty string when nothing has been loaded yet, so polling can call contains
        // without a null check.
        return page == null ? "" : page.data;
    }

    @Test
    public void aQuestionBookmarkedInATestIsListedOpenedAndRemoved() throws Exception {
        PaidMCQActivity test = PaidTestTakingTest.startTest(11, 1, 0).get();
        test.findViewById(R.id.iv_bookmark).performClick();
        // The bookmark is saved after the click has been handled, so the test waits for the
        // database to hold it.
        waitFor(() -> PaidManager.getInstance().getDatabase().fetchBookmark().size() == 1);
        test.finish();

        tab(openHome(4)).findViewById(R.id.ll_bookmark).performClick();
        // launchNext returns the controller, which the test later pauses and resumes.
        ActivityController<BookmarkListActivity> bookmarks = launchNext(BookmarkListActivity.class);
        RecyclerView list = bookmarks.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Reasoning", text(row(list, 0), R.id.tvCatName));
        row(list, 0).performClick();
        BookmarkViewActivity page = startNext(BookmarkViewActivity.class);
        assertTrue(questionShown(page.findViewById(R.id.wv_question)).contains("Question 9001"));

        // another question bookmarked instead in a test: the list shows it on return
        DbHelper db = PaidManager.getInstance().getDatabase();
        List<PaidQuestion> questions = db.fetchPaidMock(101).getCat1().getPaidQuestions();
        // The first question is already bookmarked. Because deleting row 0 later empties the list,
        // calling this for the first question and then the second must leave only the second one
        // bookmarked.
        db.updateMockQueBookmark(questions.get(0), 101, 501, "Reasoning");
        db.updateMockQueBookmark(questions.get(1), 101, 501, "Reasoning");
        // Pausing and resuming the list screen makes it reload the bookmarks, as it would when the
        // user returns to it.
        bookmarks.pause().resume();
        waitFor(() -> questionShown(row(list, 0).findViewById(R.id.webView)).contains("Question 9002"));

        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Deleting the row removes the bookmark from the database as well.
        assertEquals(0, PaidManager.getInstance().getDatabase().fetchBookmark().size());
    }
}
