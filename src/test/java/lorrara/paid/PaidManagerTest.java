/*
 * Tests how the paid module starts, how it reports login, how its language screen saves a choice,
 * and the entry flow from login through language and exam choice to the paid home. Each test
 * builds a fresh manager with PaidTestSupport.newPaidManager against a local content server. That
 * call clears the module's singletons and the flag that records the language screen was opened.
 * Requests to log in are only recorded in loginRequests, so a test completes a login by hand by
 * calling the recorded callback.
 */
package lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.loginRequests;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.launchNext;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gk.lorrara.paid.activity.ExamSelectionActivity;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.setting.LanguageSettingActivity;
import gk.lorrara.paid.util.PaidLoginDetail;
import gk.lorrara.paid.util.SharedPrefUtil;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidManagerTest {

    private ContentServer server;
    /**
     * The same Application that the manager and SharedPrefUtil read and write, so values stored by
     * the app can be checked here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startUpSetsTheQuestionLanguageOnceAndSharesOneManager() throws Exception {
        PaidManager manager = newPaidManager(server, USER);
        // On a first start English is chosen, and the language key then holds "1".
        assertTrue(SharedPrefUtil.getBoolean(app, "paid_lang_eng"));
        assertEquals("1", SharedPrefUtil.getString(app, app.getString(R.string.paid_language_setting_key)));
        assertNotNull(manager.getDatabase());
        // getOrCreate hands back the instance that initialize built rather than a new one.
        assertSame(manager, PaidManager.getOrCreate(app));

        // a later choice is kept on the next start
        SharedPrefUtil.setBoolean(app, "paid_lang_eng", false);
        PaidManager.initialize(app);
        // With the stored flag set to false, initialize gives "2", where true gave "1".
        assertEquals("2", SharedPrefUtil.getString(app, app.getString(R.string.paid_language_setting_key)));
    }

    @Test
    public void loginStateComesFromTheAppsLoginDetail() throws Exception {
        // An empty user id makes newPaidManager mark the login as not complete.
        newPaidManager(server, "");
        assertFalse(PaidManager.isLoggedIn());
        PaidLoginDetail.getInstance(app).setLoginComplete(true).setUserId(USER);
        // isLoggedIn reads the shared login detail, so changing that detail after start-up changes
        // the answer without any call on the manager.
        assertTrue(PaidManager.isLoggedIn());
        assertEquals(USER, PaidManager.getInstance().getLoginDetail().getUserId());
    }

    @Test
    public void languageSettingIsWhatTheTestScreensRead() throws Exception {
        newPaidManager(server, USER);
        // Starts the screen because newPaidManager cleared the flag that records it was opened.
        LanguageSettingActivity.open(app);
        LanguageSettingActivity screen = startNext(LanguageSettingActivity.class);
        screen.findViewById(R.id.ll_language_hindi).performClick();
        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(screen.isFinishing());
        // Choosing Hindi and saving stores false in the English flag and closes the screen.
        assertFalse(SharedPrefUtil.getBoolean(app, "paid_lang_eng"));
        // saved once: not shown again
        LanguageSettingActivity.open(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void entryFlowGoesThroughLoginLanguageAndExamSelectionToTheHome() throws Exception {
        PaidManager manager = newPaidManager(server, "");
        // Having no user, the manager asks the app for a login exactly once and waits for it.
        manager.setParentId(0);
        assertEquals(1, loginRequests.size());

        PaidLoginDetail.getInstance(app).setLoginComplete(true).setUserId(USER);
        // Fills in the login detail before calling the recorded callback, which is what the app
        // would do on a real login.
        loginRequests.get(0).onLoginSuccessful();
        startNext(LanguageSettingActivity.class).findViewById(R.id.btn_save).performClick();

        // launchNext keeps the controller so that the selection screen can be taken through its
        // end below.
        ActivityController<ExamSelectionActivity> exams = launchNext(ExamSelectionActivity.class);
        RecyclerView list = exams.get().findViewById(R.id.recycler_view);
        // The adapter is set only after the exam list arrives from the server.
        waitFor(() -> list.getAdapter() != null);
        row(list, 1).performClick();
        // The parent id and the next started activity are checked only after the selection screen
        // has gone through pause, stop and destroy.
        exams.pause().stop().destroy();

        assertEquals(1205, manager.getParentId());
        assertNotNull(startNext(PaidHomeActivity.class));
    }
}
