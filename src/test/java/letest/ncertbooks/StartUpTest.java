/*
 * Robolectric tests of application start-up and of the ways the app is launched: the launcher, a
 * shared package link, a OneSignal tap, an MCQ notification and a Firebase message. setUp only
 * starts the server and takes the application Robolectric created, so tests that need the loaded
 * config call AppTestSupport.startApp themselves. startedFromHome follows the chain from the
 * launcher to the home screen to whatever the home screen starts. Each activity in that chain is
 * built from the intent the previous one started.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.landelio.McqSdkManager;
import com.login.LoginManager;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.zone.ZoneRulesProvider;

import java.lang.reflect.Field;
import java.util.Map;

import gk.lorrara.paid.activity.PackageActivity;
import letest.ncertbooks.notification.MyFirebaseMessagingService;
import lorrara.paid.PaidManager;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private ContentServer server;
    private McqApplication app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        app = (McqApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applicationBuildsItsManagersWhenItStartsAndLoadsTheConfigOfItsConfigHost() throws Exception {
        // Even before startApp, PaidManager and LoginManager already exist, hold the app as their
        // context and are the instances the app returns.
        assertSame(app, McqApplication.getInstance());
        assertSame(app, PaidManager.getInstance().getContext());
        assertSame(app.getPaidMocker(), PaidManager.getInstance());
        assertSame(app, LoginManager.getInstance().getContext());
        assertSame(app.getLoginManager(), LoginManager.getInstance());

        AppTestSupport.startApp(server);
        // Only after startApp is the config loaded, and the app's MCQ manager is then the
        // library's singleton.
        assertTrue(app.getConfigManager().isConfigLoaded());
        assertSame(app.getMcqManager(), McqSdkManager.getInstance());
    }

    @Test
    public void zoneRulesOfTheAppComeFromItsOwnProvider() throws Exception {
        // The zone's offset is a fixed +5:30, so checking it at any instant shows its rules
        // resolve.
        assertEquals(ZoneOffset.ofHoursMinutes(5, 30), ZoneId.of("Asia/Kolkata").getRules().getOffset(Instant.now()));
        // ZONES is ZoneRulesProvider's private static map from zone id to the provider serving it;
        // reflection reads it to see which provider class registered the zone.
        Field zones = ZoneRulesProvider.class.getDeclaredField("ZONES");
        zones.setAccessible(true);
        assertEquals("com.fennenex.ContextZoneRulesProvider", ((Map<?, ?>) zones.get(null)).get("Asia/Kolkata").getClass().getName());
    }

    @Test
    public void loginMigrationSignsOutARegisteredUserOnceOnTheFirstStart() throws Exception {
        AppTestSupport.startApp(server);
        // Sets up a registered user whose migration flag is still false.
        LoginUtil.updatePref("auto_id", "7");
        app.getLoginManager().setRegComplete(true);
        LoginSharedPrefUtil.setBoolean("ncert_login_migration", false);
        // The first restart runs the migration, signing the user out and setting the flag. The
        // second restart must then leave a registered user signed in.
        AppTestSupport.restart(app);
        assertFalse(app.getLoginManager().isRegComplete());
        assertTrue(LoginSharedPrefUtil.getBoolean("ncert_login_migration"));

        app.getLoginManager().setRegComplete(true);
        AppTestSupport.restart(app);
        assertTrue(app.getLoginManager().isRegComplete());
    }

    @Test
    public void launcherOpensTheHomeScreenHandingOnItsExtras() throws Exception {
        AppTestSupport.startApp(server);
        // web_url is passed to the launcher and must reach the home screen unchanged.
        Intent launch = new Intent(app, SplashActivity.class).putExtra("web_url", server.getBaseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeDashboard.class.getName(), home.getComponent().getClassName());
        assertEquals(server.getBaseUrl(), home.getStringExtra("web_url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSharedPackageLinkOpensThePackageOverTheHomeScreen() throws Exception {
        AppTestSupport.startApp(server);
        // A view intent for package 11: the launcher opens home, and home then opens
        // PackageActivity with cat_id 11.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://learnportal.example/advance-mcq?type=package&packageId=11"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeDashboard.class.getName(), home.getComponent().getClassName());

        Robolectric.buildActivity(HomeDashboard.class, home).setup();
        // Idling runs work the home screen posted during setup, which here starts the package
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("cat_id", 0));
    }

    @Test
    public void tappedOneSignalNotificationOpensTheArticleItNames() throws Exception {
        AppTestSupport.startApp(server);
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // Type 3 with id 201 and cat_id 4952 names an article. Handling the open starts the
        // launcher, which startedFromHome follows to the article screen.
        result.notification.payload.additionalData = new JSONObject("{\"type\":3,\"id\":201,\"cat_id\":4952,\"title\":\"Board exam dates\"}");
        OneSignal.handleNotificationOpen(result);

        Intent article = startedFromHome(shadowOf(app).getNextStartedActivity());
        assertEquals(ImportantInfoDesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(201, article.getIntExtra("id", 0));
        assertEquals("Board exam dates", article.getStringExtra("title"));
    }

    @Test
    public void mcqNotificationWithoutAPositionOpensOnlyTheHome() throws Exception {
        AppTestSupport.startApp(server);
        // With type 5, mcq_type 0 and no position extra, the home screen must start nothing
        // besides itself, so startedFromHome returns null.
        Intent splash = new Intent(app, SplashActivity.class).putExtra("type", 5).putExtra("mcq_type", 0)
                .putExtra("from_notification", true);
        assertEquals(null, startedFromHome(splash));
    }

    @Test
    public void firebaseMessageShowsANotificationThatOpensTheHome() throws Exception {
        AppTestSupport.startApp(server);
        Bundle message = new Bundle();
        // The service shows the body stored under this key as the notification's content text.
        message.putString("gcm.notification.body", "New tests are out");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must open the home screen through its content intent.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tests are out", shadowOf(notification).getContentText());
        assertEquals(HomeDashboard.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Runs the launcher with the intent a notification started, then the home screen it opens.
     *
     * @return the screen the home screen opened
     */
    private Intent startedFromHome(Intent splash) throws Exception {
        // The given intent must target the launcher, so a launch that started some other screen
        // fails here.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(HomeDashboard.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Intents for HomeDashboard itself are skipped; the first other intent is returned, or
        // null once the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (!next.getComponent().getClassName().equals(HomeDashboard.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
