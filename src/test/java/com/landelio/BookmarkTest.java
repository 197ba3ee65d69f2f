/*
 * Robolectric tests that bookmark questions while taking a downloaded physics test, then follow
 * the bookmarks into the bookmark list, the single-question view and deletion. Each test starts
 * the content server and downloads the tests in setUp, then stops the server in tearDown, so every
 * test begins from the same downloaded state. Helpers from TakeTestTest and McqTestSupport open
 * the test screen, click views by id and build the next started activity. waitFor polls until
 * background work has shown its result.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.physicsTest;
import static com.landelio.TakeTestTest.startTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.activity.MCQTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * The content server the SDK loads from; a new one is started in each setUp and stopped in
     * tearDown.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
        TakeTestTest.download();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    @Test
    public void questionMarkedInATestIsListedOpensWithItsAnswerAndIsRemoved() throws Exception {
        MCQTestActivity test = startTest(physicsTest());
        ImageView mark = test.findViewById(R.id.ivBookmark);
        click(test, R.id.ivBookmark);
        // The icon changes once the bookmark is stored, so the check polls the resource the
        // drawable was created from rather than asserting right after the click.
        waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.mcq_ic_bookmarked);

        McqSdkManager.getInstance().openBookmarks(app());
        MCQBookmarkListActivity bookmarks = next(MCQBookmarkListActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        // The list fills in the background and its adapter can still be null when the screen
        // opens, so null is checked before the count; 1 is the single question marked above.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand at view type 0, which needs no measure or layout
        // pass; the holder is not attached to the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);

        row.itemView.performClick();
        MCQBookmarkViewActivity question = next(MCQBookmarkViewActivity.class);
        // The question and the solution are rendered as HTML in WebViews, so the checks read the
        // data last passed to loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) question.findViewById(R.id.wv_que)).getLastLoadDataWithBaseURL().data.contains("Physics 1:"));
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_explanation).getVisibility());
        assertTrue(shadowOf((WebView) question.findViewById(R.id.wv_solution)).getLastLoadDataWithBaseURL().data.contains("2 + 1 = 3"));
        // the solution is read-only: a tapped option records no answer
        View option = question.findViewById(R.id.ll_option_b);
        // The background resource of option B is recorded before the tap, so equality after the
        // tap shows the tap changed nothing.
        int shown = shadowOf(option.getBackground()).getCreatedFromResId();
        option.performClick();
        assertEquals(shown, shadowOf(option.getBackground()).getCreatedFromResId());

        // Delete is tapped on the hand-bound row; the count falling to 0 shows the removal reached
        // the list.
        row.itemView.findViewById(R.id.deleteButton).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void deleteTappedTwiceBeforeTheListUpdatesRemovesOnlyThatBookmark() throws Exception {
        MCQTestActivity test = startTest(physicsTest());
        // Question 1 is marked, the test moves on, and question 2 is marked, leaving two
        // bookmarks.
        click(test, R.id.ivBookmark);
        click(test, R.id.btnNext);
        click(test, R.id.ivBookmark);

        McqSdkManager.getInstance().openBookmarks(app());
        MCQBookmarkListActivity bookmarks = next(MCQBookmarkListActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);            // question 2, the latest bookmark
        // Both taps land before the list updates; if the second removed whatever then sat at
        // position 0, question 1 would go too.
        row.itemView.findViewById(R.id.deleteButton).performClick();
        row.itemView.findViewById(R.id.deleteButton).performClick();
        // both updates have called back once a task queued after them has
        AtomicBoolean done = new AtomicBoolean();
        TaskRunner.getInstance().executeAsync(() -> null, result -> done.set(true));
        waitFor(done::get);

        // One bookmark is left, and rebinding position 0 into the same holder shows it is question
        // 1, so the second tap removed nothing more.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(shadowOf((WebView) row.itemView.findViewById(R.id.bookmarkWebView)).getLastLoadDataWithBaseURL().data.contains("Physics 1:"));
    }
}
