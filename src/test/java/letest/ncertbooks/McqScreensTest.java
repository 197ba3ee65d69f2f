/*
 * Robolectric tests of the screens that lead from the app's catalogue into the MCQ library, each
 * run against a fresh ContentServer and app. They drive the HomeDashboard tabs and the subject,
 * test-list, category-tree and practice-mode screens through StudyScreens helpers. They then read
 * the MCQCategoryProperty or MCQTestProperty carried by the intents those screens start, checking
 * ids, titles, host and query. A last test covers the empty and offline paths: a chapter with no
 * tests, the subject list without a network, and a practice mode that fails. Each of these must
 * show a message and start nothing.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static letest.ncertbooks.StudyScreens.homeTab;
import static letest.ncertbooks.StudyScreens.openStarted;
import static letest.ncertbooks.StudyScreens.rows;
import static letest.ncertbooks.StudyScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;

import gk.lorrara.paid.util.DbHelper;

import com.landelio.McqTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cbse.mcq.test.R;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.mcq.activity.SelectCategoryActivity;
import letest.ncertbooks.model2.VideoItem;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class McqScreensTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() throws InterruptedException {
        // McqTestSupport.stop is used in place of stopping the server directly, and it can throw
        // InterruptedException.
        McqTestSupport.stop(server);
    }

    @Test
    public void mcqTabOpensTheSubjectsOfAClassAndASubjectInTheMcqLibrary() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // Home tab 3 is expected to hold seven class cards, the count passed to rows. Its first
        // card is Class XII, whose subject screen is opened next.
        tapRow(rows(homeTab(home, 3).findViewById(R.id.card_recycler_view), 7), 0);
        MCQSubjectActivity subjects = openStarted(MCQSubjectActivity.class);
        assertEquals("Class XII", subjects.getSupportActionBar().getTitle());
        // The subject list has two rows. The first, Science, should start the library's category
        // screen for category 5 on host translater_host_2.
        tapRow(rows(subjects.findViewById(R.id.itemsRecyclerView), 2), 0);

        // Only the started intent is inspected; the library's activity itself is never built.
        Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MCQCategoryProperty property = (MCQCategoryProperty) category.getSerializableExtra("cat_property");
        assertEquals(5, property.getCatId());
        assertEquals("Science", property.getTitle());
        assertEquals("translater_host_2", property.getHost());
    }

    @Test
    public void testOfAChapterNotificationOpensInTheMcqLibrary() throws Exception {
        VideoItem chapter = new VideoItem();
        chapter.setVideoId(51);
        chapter.setTitle("Physics");
        // Simulates the home screen launched by a type 1 notification for category 1013, carrying
        // the chapter as a serializable VideoItem. The subject screen is then built from the
        // intent the home screen started.
        Robolectric.buildActivity(HomeDashboard.class, new Intent().putExtra("type", 1).putExtra("from_notification", true)
                .putExtra("cat_id", 1013).putExtra("title", "Class XII").putExtra("notification", chapter)).setup();
        Robolectric.buildActivity(MCQSubjectActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MCQTestListActivity tests = openStarted(MCQTestListActivity.class);
        // the test and, after it, the row of a native ad
        tapRow(rows(tests.findViewById(R.id.itemsRecyclerView), 2), 0);

        // The chapter's id 51 becomes the test's category id, and test id 101 appears both as the
        // mock bean id and as the test id.
        MCQTestProperty test = (MCQTestProperty) openStarted(MCQInstructionActivity.class).getIntent().getSerializableExtra("test_property");
        assertEquals(51, test.getCategoryProperty().getCatId());
        assertEquals(101, test.getMockBean().getId());
        assertEquals(101, test.getTestId());
        assertEquals("Physics Test 1", test.getTestTitle());
    }

    @Test
    public void practiceModesOfACategoryTreeStartATestOfTheWholeCategoryOrOfAPickedSubCategory() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // Row 1 of the three on home tab 1 opens a category tree.
        tapRow(rows(homeTab(home, 1).findViewById(R.id.recycler_view), 3), 1);
        ClassesActivity tree = openStarted(ClassesActivity.class);
        rows(tree.findViewById(R.id.itemsRecyclerView), 3);
        // The section view appears only once the tree has loaded, so it is polled before the
        // click.
        waitFor(() -> tree.findViewById(R.id.ll_home_sec_7_2) != null);
        tree.findViewById(R.id.ll_home_sec_7_2).performClick();

        MCQIntermediateActivity modes = openStarted(MCQIntermediateActivity.class);
        // ll_three starts a test over the whole category, so its query selects on cat_id 5 alone.
        modes.findViewById(R.id.ll_three).performClick();
        assertEquals("cat_id=5", startedTest().getCategoryProperty().getQuery());

        // A second instance built from the same intent lets ll_one be tried on a screen whose
        // click has not yet run.
        modes = Robolectric.buildActivity(MCQIntermediateActivity.class, modes.getIntent()).setup().get();
        modes.findViewById(R.id.ll_one).performClick();
        SelectCategoryActivity picker = openStarted(SelectCategoryActivity.class);
        // Row 1 of the picker is sub-category 52, so the query narrows to that id in a one-element
        // IN list.
        tapRow(rows(picker.findViewById(R.id.itemsRecyclerView), 2), 1);
        assertEquals(DbHelper.COLUMN_SUB_CAT_ID + " IN (52)", startedTest().getCategoryProperty().getQuery());
    }

    @Test
    public void noDataOrOfflineIsShownAndNothingIsHandedToTheLibraryForAChapterWithoutTestsOrAPracticeOffline() throws Exception {
        VideoItem chapter = new VideoItem();
        chapter.setVideoId(52);
        chapter.setTitle("Chemistry");
        // Chapter 52 has no tests on the server, so the no-data view must become shown.
        MCQTestListActivity tests = Robolectric.buildActivity(MCQTestListActivity.class, new Intent().putExtra("title", chapter)).setup().get();
        waitFor(() -> tests.findViewById(R.id.tv_no_data).isShown());

        // A null active network makes every screen built after this line see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MCQSubjectActivity subjects = Robolectric.buildActivity(MCQSubjectActivity.class, new Intent()
                .putExtra("cat_id", 1013).putExtra("title", "Class XII")).setup().get();
        TextView noData = subjects.findViewById(R.id.tv_no_data);
        waitFor(noData::isShown);
        assertEquals("No internet connection. ", noData.getText().toString());
        CategoryItem science = new CategoryItem();
        science.setHost("translater_host_2");
        science.setCategoryNumber(5);
        // With no network, tapping ll_one in this practice mode is expected to show the error
        // toast instead of starting any screen.
        MCQIntermediateActivity modes = Robolectric.buildActivity(MCQIntermediateActivity.class, new Intent()
                .putExtra("data", false).putExtra("cat_id", 5).putExtra("cat_property", science).putExtra("title", "Challenge")).setup().get();
        modes.findViewById(R.id.ll_one).performClick();
        waitFor(() -> "Error , Please try later".equals(ShadowToast.getTextOfLatestToast()));
        // The queue of started activities must be empty, so nothing was handed to the library.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * @return the test the MCQ library starts next
     */
    private static MCQTestProperty startedTest() throws InterruptedException {
        // The intent is kept in a one-element array because the lambda can only capture
        // effectively final locals.
        Intent[] test = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Every started intent is drained on each poll, and those for other screens are
            // skipped; the poll succeeds once an MCQTestActivity intent has been seen.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (MCQTestActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    test[0] = intent;
                }
            }
            return test[0] != null;
        });
        return (MCQTestProperty) test[0].getSerializableExtra("test_property");
    }
}
