package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.bean.MCQTestProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedResultsOfTheSubjectOpenInTheResultScreen() throws Exception {
        storeResult(51, "Test 1", "61000");
        storeResult(51, "Test 2", "0");
        storeResult(52, "Other subject", "61000");
        VideoItem physics = new VideoItem();
        physics.setVideoId(51);
        physics.setTitle("Physics");
        MCQTestListActivity tests = Robolectric.buildActivity(MCQTestListActivity.class,
                new Intent(app, MCQTestListActivity.class).putExtra("title", physics)).setup().get();
        shadowOf(tests).clickMenuItem(R.id.action_result);

        ResultListActivity screen = Robolectric.buildActivity(ResultListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.itemsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View unfinished = list.getChildAt(0);
        assertEquals(View.VISIBLE, unfinished.findViewById(R.id.item_tv_not_complete).getVisibility());
        View finished = list.getChildAt(1);
        assertEquals("7/10", ((TextView) finished.findViewById(R.id.item_tv_score)).getText().toString());
        assertEquals("01 min, 00 sec", ((TextView) finished.findViewById(R.id.item_tv_time)).getText().toString());
        finished.performClick();

        Intent result = shadowOf(app).getNextStartedActivity();
        MCQTestProperty property = (MCQTestProperty) result.getSerializableExtra("result_property");
        assertEquals("Test 1", property.getTestTitle());
        assertEquals(7, property.getCorrectAns());
        assertEquals(2, property.getWrongAns());
    }

    /**
     * A result row as the app's earlier versions stored a test they ran.
     */
    private void storeResult(int subjectId, String title, String finishedAt) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("cat_id", subjectId);
        row.put("total_que", 10);
        row.put("skip_que", 1);
        row.put("correct_ans", 7);
        row.put("wrong_ans", 2);
        row.put("time_init", "1000");
        row.put("time_finish", finishedAt);
        row.put("mock_test_id", 101);
        app.getLocalStore().getWritableDatabase().insert("result", null, row);
    }
}
