package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.config.ConfigTestSupport;
import com.config.config.ConfigManager;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ContentServer;

/**
 * The MCQ SDK as the app sets it up, with a fresh store, against a new content server.
 */
public class McqTestSupport {

    public static ContentServer start() throws Exception {
        ContentServer server = ContentServer.start(0);
        // The config manager is made first, since the SDK manager below is given it.
        ConfigManager configManager = ConfigTestSupport.newConfigManager(server);
        // These static fields keep the store, repository, preferences and dialog across tests;
        // clearing them gives each test a fresh set. The names must match the declared fields.
        reset(MockTestDatabase.class, "instance");
        reset(MCQRepository.class, "instance");
        reset(UserPreferences.class, "instance");
        reset(MCQPreferences.class, "sharedPreferences");
        reset(MCQCustomData.class, "mcqCustomData");
        reset(MCQUtil.class, "dialog");
        PlayData.setList(null);
        // The new manager is the one that McqSdkManager.getInstance() returns in the tests.
        new McqSdkManager().setConfigManager(configManager).setResumeEnabled(true).setDebugMode(true);
        return server;
    }

    /**
     * Stops the server once the background work the test started is done, so that none of it
     * runs into the next test.
     */
    public static void stop(ContentServer server) throws InterruptedException {
        AtomicBoolean idle = new AtomicBoolean();
        // If the empty task never completes, waitFor fails the test rather than stopping the
        // server under running work.
        TaskRunner.getInstance().executeAsync(() -> null, result -> idle.set(true));
        ConfigTestSupport.waitFor(idle::get);
        server.stop();
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Works only on static fields.
        field.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in the user as the app does when its login completes.
     */
    public static void login(String userId) {
        McqSdkManager.getInstance().setUserPreferences(UserPreferences.getInstance(app())
                .setUserId(userId).setEmailId("user" + userId + "@mail.example").setLoginComplete(true));
    }

    /**
     * The category of the server's data: sub-categories 51 (Physics) and 52 (Chemistry).
     */
    public static MCQCategoryProperty science() {
        return new MCQCategoryProperty().setCatId(5).setTitle("Science").setHost("gk_main_host").setSubCat(true).setSeeAnswer(true);
    }

    /**
     * @return the screen the app was last asked to open, started
     */
    public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        // Waits until a start is requested, then takes it off the queue so the next call sees the
        // following start. The class is checked before the screen is built from the same intent,
        // extras included.
        ConfigTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
