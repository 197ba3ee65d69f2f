/*
 * Exercises each entry of the play menu, which is opened on the science category property: the
 * level game, play by category, speed test, training group and challenge level. Each path ends in
 * a test screen, recognized by its question counter and sometimes by its timer text and its first
 * question's subject. The first test also answers eight questions correctly through the
 * presenter's data. It then checks that the stored play level for category 5 rises from 1 to 2.
 */
package com.landelio;

import static com.config.ConfigTestSupport.waitFor;
import static com.landelio.McqTestSupport.app;
import static com.landelio.McqTestSupport.next;
import static com.landelio.McqTestSupport.science;
import static com.landelio.TakeTestTest.click;
import static com.landelio.TakeTestTest.proceed;
import static com.landelio.TakeTestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.activity.play.MCQIntermediateActivity;
import com.landelio.activity.play.MCQPlayOptionActivity;
import com.landelio.activity.play.MCQSelectCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.presenter.MCQTestPresenter;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {

    private ContentServer server;
    private MCQPlayOptionActivity menu;

    @Before
    public void setUp() throws Exception {
        server = McqTestSupport.start();
        // The menu is built directly from the intent class the util names, with the science
        // category property under "cat_property".
        menu = Robolectric.buildActivity(MCQPlayOptionActivity.class,
                new Intent(app(), MCQClassUtil.getMCQPlayOptionActivity()).putExtra("cat_property", science())).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        McqTestSupport.stop(server);
    }

    /**
     * Waits for the next test screen until its counter reads count, such as "1/20" for the level
     * game, so later assertions see a loaded test.
     */
    private static MCQTestActivity test(String count) throws Exception {
        MCQTestActivity test = next(MCQTestActivity.class);
        waitFor(() -> text(test, R.id.tvCount).equals(count));
        return test;
    }

    /**
     * Waits until the screen's list has an adapter with exactly two rows; the tests then pick row
     * 0 or row 1.
     */
    private static RecyclerView list(android.app.Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void playGamePassedWithEightRightAnswersUnlocksTheNextLevel() throws Exception {
        assertEquals("Current level : 1", text(menu, R.id.tv_level_info));
        click(menu, R.id.ll_exam_test);
        MCQTestActivity test = test("1/20");
        // Starting the level game closes the menu.
        assertTrue(menu.isFinishing());
        assertEquals("37:59", text(test, R.id.tvTime));
        // Fetched from the activity's ViewModel store, this is the instance the screen uses, so
        // its data holds the questions in the order shown.
        MCQTestPresenter presenter = ViewModelProviders.of(test).get(MCQTestPresenter.class);
        for (int i = 0; i < 8; i++) {
            String answer = presenter.data.get(i).getOptionAns();
            // Maps the right answer letter to its option view: "C" gives index 2 and so
            // ll_option_c.
            click(test, new int[]{R.id.ll_option_a, R.id.ll_option_b, R.id.ll_option_c, R.id.ll_option_d}["ABCD".indexOf(answer)]);
            click(test, R.id.btnNext);
        }
        click(test, R.id.ibSubmit);
        // Confirms the submit dialog.
        proceed();

        MCQResultActivity result = next(MCQResultActivity.class);
        assertTrue(text(result, R.id.tv_title).endsWith(" - Pass. Unlocked new Level"));
        // Eight right answers raised the stored level from 1 to 2.
        assertEquals(2, MCQPreferences.getPlayLevel(app(), 5));
    }

    @Test
    public void playByCategoryAndSpeedTestStartATestOfThePickedSubCategory() throws Exception {
        click(menu, R.id.ll_category);
        MCQSelectCategoryActivity category = next(MCQSelectCategoryActivity.class);
        assertEquals("Current level : 1", CategoryScreenTest.rowText(list(category), 0, R.id.tvPlayLevel));
        CategoryScreenTest.row(list(category), 0).itemView.performClick();
        MCQTestActivity test = test("1/12");
        // Row 0 of the category list leads to Physics questions; row 1 of the speed list leads to
        // Chemistry.
        assertTrue(TakeTestTest.question(test).contains("Physics"));
        assertEquals("00:01", text(test, R.id.tvTime));

        click(menu, R.id.ll_speed_test);
        MCQSpeedTestActivity speed = next(MCQSpeedTestActivity.class);
        CategoryScreenTest.row(list(speed), 1).itemView.performClick();
        MCQTestActivity speedTest = test("1/12");
        assertTrue(TakeTestTest.question(speedTest).contains("Chemistry"));
        assertEquals("37:59", text(speedTest, R.id.tvTime));
    }

    @Test
    public void trainingGroupAndChallengeLevelStartTestsOfTheirQuestions() throws Exception {
        click(menu, R.id.ll_training);
        MCQIntermediateActivity training = next(MCQIntermediateActivity.class);
        assertEquals("Group", text(training, R.id.tv_two));
        click(training, R.id.ll_two);
        MCQSelectCategoryActivity group = next(MCQSelectCategoryActivity.class);
        CategoryScreenTest.row(list(group), 0).itemView.performClick();
        // Two groups are selected before submit starts a combined test.
        CategoryScreenTest.row(list(group), 1).itemView.performClick();
        click(group, R.id.btn_submit);
        test("1/12");

        click(menu, R.id.ll_challenge);
        MCQIntermediateActivity challenge = next(MCQIntermediateActivity.class);
        assertEquals("Beginner", text(challenge, R.id.tv_one));
        click(challenge, R.id.ll_one);
        // The Beginner challenge opens a 20-question test.
        assertEquals("19:59", text(test("1/20"), R.id.tvTime));
    }
}
