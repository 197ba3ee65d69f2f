/*
 * Checks the MCQ leaderboard screen and the rank pop-up against results of test 101 posted by
 * three users. setUp signs in each user in turn and uploads a result through post, which waits for
 * the sync callback before the next user signs in. The scores are 9, 4 and 6 right out of 12.
 * Posting user 7 last leaves that user signed in, in the middle of the three. For that reason both
 * the list row and the pop-up are expected to show the rank 2/3. Screens are reached through
 * McqTestSupport.next, which starts the activity that the SDK asked for.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.login;
import static com.landelio.McqTestSupport.next;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQMockTestRankUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
        // The last post leaves user 7 signed in. With 6 right, user 7 sits between the scores of 9
        // and 4.
        post("8", 9, 300);
        post("9", 4, 200);
        post("7", 6, 250);
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    /**
     * Uploads a result of test 101 as the result screen does for the signed-in user.
     */
    static void post(String userId, int right, long time) throws Exception {
        // Signing in first makes the uploaded result belong to userId.
        login(userId);
        AtomicBoolean done = new AtomicBoolean();
        // Of the 12 questions, right are correct and the rest are wrong. Only the success callback
        // sets done, so a failed upload ends in the timeout of waitFor.
        MCQNetworkUtil.getInstance(app()).syncResult(5, 12, right, 12 - right, time, 101, "Physics Test 1", app().getPackageName(), "{}",
                new MCQNetworkUtil.ResultSyncCallback() {
                    @Override
                    public void onResultSynced(MCQTestRankBean rankBean) {
                        done.set(true);
                    }

                    @Override
                    public void onResultSyncedError(Exception e) {
                    }
                });
        waitFor(done::get);
    }

    @Test
    public void monthlyLeaderboardRanksTheUsersByThePointsTheyPosted() throws Exception {
        // The leaderboard is opened from a started host activity, and next then takes up the
        // intent that this call sent.
        McqSdkManager.getInstance().openLeaderBoard(Robolectric.buildActivity(OneActivity.class).setup().get());
        MCQLeaderBoardActivity board = next(MCQLeaderBoardActivity.class);
        // The total of 3 shows that every posted result has been loaded before the top entries are
        // read.
        waitFor(() -> text(board, R.id.tv_ranking_count).equals("RANKING - Total User : 3"));
        assertEquals("Ravi", text(board, R.id.tv_user_1));
        assertEquals("9", text(board, R.id.tv_user_rank_1));
        RecyclerView list = board.findViewById(R.id.rv_leader_board);
        // The holder is created and bound by hand so that one row can be read without a layout
        // pass. The row at position 1 is expected to show rank 2 of 3.
        RecyclerView.ViewHolder me = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(me, 1);
        assertEquals("2/3", ((TextView) me.itemView.findViewById(R.id.tvLeaderRank)).getText().toString());

        // No results were posted for last month. The content is shown with the top entry hidden,
        // and a toast says there is no ranking yet.
        click(board, R.id.tv_last_month);
        waitFor(() -> board.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, board.findViewById(R.id.v_top_1).getVisibility());
        assertEquals("No Ranking this month yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankPopUpShowsTheRankOfTheUserInTheTest() throws Exception {
        // The constructor shows the dialog itself, so the latest dialog is the rank pop-up for
        // test 101.
        new MCQMockTestRankUtil(Robolectric.buildActivity(OneActivity.class).setup().get(), 5, 101, "Physics Test 1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Physics Test 1", ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString());
        // The rank is filled in only after the server answers, so it is polled rather than read at
        // once.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.tv_rank)).getText().toString().equals("2/3"));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
