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
import com.landelio.bean.MCQTestProperty;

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
    public void testsTakenFromTheTestListAreTheSubjectsResultsAndAFinishedOneOpensItsScore() throws Exception {
        VideoItem physics = new VideoItem();
        physics.setVideoId(51);
        physics.setTitle("Physics");
        MCQTestListActivity tests = Robolectric.buildActivity(MCQTestListActivity.class,
                new Intent(app, MCQTestListActivity.class).putExtra("title", physics)).setup().get();
        takeTest(tests, R.id.ibSubmit);
        next(MCQResultActivity.class);
        takeTest(tests, R.id.ivPause);
        shadowOf(tests).clickMenuItem(R.id.action_result);

        ResultListActivity screen = next(ResultListActivity.class);
        RecyclerView list = screen.findViewById(R.id.itemsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View paused = list.getChildAt(0);
        assertEquals(View.VISIBLE, paused.findViewById(R.id.item_tv_not_complete).getVisibility());
        View finished = list.getChildAt(1);
        assertEquals("1/12", ((TextView) finished.findViewById(R.id.item_tv_score)).getText().toString());
        finished.performClick();

        Intent result = shadowOf(app).getNextStartedActivity();
        MCQTestProperty property = (MCQTestProperty) result.getSerializableExtra("result_property");
        assertEquals("Physics Test 1", property.getTestTitle());
        assertEquals(1, property.getCorrectAns());
    }

    /**
     * Opens the chapter's first test, answers its first question and ends it with the button.
     */
    private static void takeTest(MCQTestListActivity tests, int endButton) throws Exception {
        tapRow(rows(tests.findViewById(R.id.itemsRecyclerView), 2), 0);
        next(MCQInstructionActivity.class).findViewById(R.id.btn_start_mcq).performClick();
        MCQTestActivity test = next(MCQTestActivity.class);
        waitFor(() -> ((TextView) test.findViewById(R.id.tvCount)).getText().toString().equals("1/12"));
        test.findViewById(R.id.ll_option_a).performClick();
        test.findViewById(endButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(test::isFinishing);
    }
}
