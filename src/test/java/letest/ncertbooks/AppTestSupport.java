/*
 * Rebuilds the application for each test on the current Robolectric application. Static singletons
 * and private fields are set back to null by reflection, so nothing an earlier test built is
 * reused. startApp clears every manager, points the config at the server, starts the app's
 * dependencies and waits until the config has loaded. restart clears a smaller set of fields, so
 * that configManager, localStore, subjectStore, youtubePlayer and statsManager are kept across the
 * simulated restart.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.resetInstance;
import static com.config.ConfigTestSupport.waitFor;

import androidx.appcompat.app.AppCompatDelegate;

import com.alrelor.YTPlayerManager;
import com.config.config.ConfigManager;
import com.config.statistics.sync.StatsSyncManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.landelio.McqSdkManager;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;

import letest.ncertbooks.analytics.SubjectStore;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.history.HistoryManager;
import letest.ncertbooks.stats.StatsReporter;
import letest.ncertbooks.utils.pref.AppPreferences;
import server.ContentServer;

/**
 * The app as Android starts it, its managers built on this test's application (not on those an
 * earlier test left) and its config loaded from the content server stand-in.
 */
public class AppTestSupport {

    public static McqApplication startApp(ContentServer server) throws Exception {
        // The cast only holds when the test runs with McqApplication as its application class.
        McqApplication app = (McqApplication) RuntimeEnvironment.getApplication();
        for (Class<?> singleton : new Class<?>[]{ConfigManager.class, StatsSyncManager.class, SubjectStore.class,
                NcertDatabase.class, HistoryManager.class, StatsReporter.class, FirebaseAnalytics.class,
                YTPlayerManager.class, McqSdkManager.class, MockTestDatabase.class, MCQRepository.class}) {
            // Singletons are reset before the app's own fields are cleared, so the managers
            // rebuilt afterwards cannot pick up an earlier test's instances.
            resetInstance(singleton);
        }
        set(AppPreferences.class, null, "sharedPreferences", null);
        // the screens an earlier test left are not re-created when this test changes the night mode
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // sActivityDelegates is a private static of AppCompatDelegate, so reflection is the only
        // way to empty it.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        for (String field : new String[]{"configManager", "localStore", "subjectStore", "loginManager"}) {
            set(AppInitApplication.class, app, field, null);
        }
        for (String field : new String[]{"paidMocker", "mcqManager", "mcqCore", "youtubePlayer", "statsManager"}) {
            set(McqApplication.class, app, field, null);
        }
        set(McqApplication.class, app, "initialized", false);
        // The config host is set before initDependencies, and the method returns only once
        // isConfigLoaded is true.
        app.getConfigManager().setConfigHost(app, server.getBaseUrl());
        app.initDependencies();
        waitFor(() -> app.getConfigManager().isConfigLoaded());
        return app;
    }

    /**
     * Starts the application's managers again, as on the next start of the app.
     */
    public static void restart(McqApplication app) throws Exception {
        // Only three app fields, loginManager and initialized are cleared here, so
        // initDependencies runs again with the config and the stores already in place.
        for (String field : new String[]{"paidMocker", "mcqManager", "mcqCore"}) {
            set(McqApplication.class, app, field, null);
        }
        set(AppInitApplication.class, app, "loginManager", null);
        set(McqApplication.class, app, "initialized", false);
        app.initDependencies();
    }

    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on owner itself, which is why each call names
        // the declaring class. A null target is used for static fields such as sharedPreferences,
        // and a renamed field throws NoSuchFieldException.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
