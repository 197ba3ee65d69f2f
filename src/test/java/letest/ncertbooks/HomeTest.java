/*
 * Robolectric tests that drive the home dashboard and the screens it opens, with a content server
 * started before each test and stopped after it. Each test builds activities through Robolectric,
 * triggers tile clicks, drawer menu actions or bottom navigation taps, then checks the result.
 * Results are read from the shadow application's queue of started intents, the app's local store,
 * login and day-mode preferences, toasts and Firebase Analytics. The night-mode test switches back
 * to day mode at its end, because the mode is app-wide and would otherwise leak into later tests.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.landelio.UserPreferences;
import com.login.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cbse.mcq.test.R;
import letest.ncertbooks.utils.pref.AppPreferences;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new server for every test, so no content or state carries over from one test to the next.
     */
    private ContentServer server;
    private McqApplication app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // The application is started against this server, which supplies the content, such as the
        // quotes the carousel test waits for.
        app = AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTilesOpenTheClassScreenWithItsClasses() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        home.findViewById(R.id.ll_ncert_solution).performClick();
        // Robolectric records the tile's intent instead of opening the screen, so the test replays
        // that intent into ClassesActivity below.
        Intent classes = shadowOf(app).getNextStartedActivity();
        assertEquals("NCERT Solution English", classes.getStringExtra("tag_download"));

        ClassesActivity screen = Robolectric.buildActivity(ClassesActivity.class, classes).setup().get();
        assertFalse(screen.isFinishing());
        RecyclerView grid = screen.findViewById(R.id.card_recycler_view);
        // Measuring and laying out at 1080 by 1920 gives the grid a real size, as on a phone
        // screen.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(getString(R.string.NCERT_solution), screen.getSupportActionBar().getTitle());
    }

    @Test
    public void quoteCarouselShowsTheServersQuotesAndFetchesTheOlderOnesAtTheLastPage() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // Polls until the carousel shows 3 pages while the local store still holds 2 pending quote
        // ids, which are the older quotes not yet shown.
        waitFor(() -> pager.getAdapter().getCount() == 3 && pendingQuotes() == 2);
        assertTrue(quotesShown(pager).contains("Read a chapter a day and the syllabus reads itself. - Study note"));

        // Moving to index 2, the last of the 3 pages, must fetch the pending quotes: 3 pages plus
        // 2 gives the 5 awaited next, and the pending count drops to 0.
        pager.setCurrentItem(2);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        assertEquals(0, pendingQuotes());
    }

    private int pendingQuotes() {
        // A one-element array lets the lambda hand its result out, since a lambda can only capture
        // effectively final locals.
        String[][] ids = new String[1][];
        app.getLocalStore().runInTransaction(() -> {
            ids[0] = app.getLocalStore().getPendingQuoteIds();
            return null;
        });
        // A null result from the store counts as no pending quotes.
        return ids[0] == null ? 0 : ids[0].length;
    }

    private static List<String> quotesShown(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        // Only the pager's attached child views are read, so the list holds the pages currently
        // built, not every quote in the adapter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_quote_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aRecreatedHomeKeepsOneSetOfReceivers() {
        // Recreation destroys the first instance and builds a new one, so exactly one receiver for
        // the action means the old instance unregistered its own.
        Robolectric.buildActivity(HomeDashboard.class).setup().recreate();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("ACTION_NAME_UNIQUE")).size());
    }

    @Test
    public void drawerSignsInThroughTheSignInServiceAndShowsTheProfile() {
        // The login preferences are written before the activity is built, so the drawer sees a
        // signed-in user.
        LoginUtil.updatePref("auto_id", "7");
        LoginUtil.updatePref("userName", "Asha");
        app.getLoginManager().setRegComplete(true);
        ActivityController<HomeDashboard> controller = Robolectric.buildActivity(HomeDashboard.class).setup();
        NavigationView drawer = controller.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);

        assertEquals("7", UserPreferences.getInstance(app).getUserId());
        // Stopping and starting the activity makes it redraw the drawer title and header from the
        // stored profile.
        controller.stop().start();
        assertEquals("Profile", drawer.getMenu().findItem(R.id.nav_login).getTitle());
        assertEquals("Asha", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_profile)).getText().toString());
    }

    @Test
    public void drawerOpensTheLeaderBoardForASignedInUserAndTheBookmarkedQuestions() {
        LoginUtil.updatePref("auto_id", "7");
        app.getLoginManager().setRegComplete(true);
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_leader_board, 0);
        assertEquals("com.landelio.activity.MCQLeaderBoardActivity", lastStarted());
        drawer.performIdentifierAction(R.id.nav_mcq_bookmarks, 0);
        assertEquals("com.landelio.activity.MCQBookmarkListActivity", lastStarted());
    }

    @Test
    public void nightModeOfTheDaySwitchStaysOnAcrossTheRecreationAndTheNextStartUntilTheNextTap() throws Exception {
        // a home screen stopped below the one tapped is re-created too, with its switch as it was
        ActivityController<HomeDashboard> below = Robolectric.buildActivity(HomeDashboard.class).setup();
        // Pausing and stopping leaves this instance in the background, beneath the instance whose
        // switch is tapped.
        below.pause().stop();
        ActivityController<HomeDashboard> controller = Robolectric.buildActivity(HomeDashboard.class).setup();
        daySwitch(controller.get()).performClick();
        // Runs the work posted to the main looper, including any recreation that the mode change
        // triggers.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.isDayMode(app));
        assertTrue(daySwitch(controller.get()).isChecked());

        // Clearing the default mode first proves that the restart restores night mode from the
        // stored preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        AppTestSupport.restart(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ActivityController<HomeDashboard> next = Robolectric.buildActivity(HomeDashboard.class).setup();
        assertTrue(daySwitch(next.get()).isChecked());
        // back to day, also for the tests that follow (the mode is app-wide)
        daySwitch(next.get()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // All three controllers are destroyed so that none of their activities outlives the test.
        below.destroy();
        controller.destroy();
        next.destroy();
    }

    /**
     * The switch is the action view of the day/night item in the drawer menu.
     */
    private static Switch daySwitch(HomeDashboard home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        return (Switch) menu.findItem(R.id.nav_day_night).getActionView();
    }

    @Test
    public void drawerClicksAndShownScreensGoToTheAnalytics() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // The drawer click is logged as the user property "home_page_drawer_click" with the value
        // "login".
        assertEquals("login", analytics.getUserProperties().get("home_page_drawer_click"));
        assertEquals("CurrentScreen : HomeDashboard", analytics.getCurrentScreen());
    }

    @Test
    public void testSeriesOpensThePaidTestSeriesForASignedInUser() {
        LoginUtil.updatePref("auto_id", "7");
        app.getLoginManager().setRegComplete(true);
        // Syncs the login preferences written above into the app before the dashboard is built.
        app.syncLoginPrefs();
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        BottomNavigationView bottom = home.findViewById(R.id.app_navigation);
        assertEquals(R.id.navigation_home, bottom.getSelectedItemId());
        bottom.findViewById(R.id.navigation_mcq_paid).performClick();
        assertEquals("gk.lorrara.paid.activity.ExamSelectionActivity", lastStarted());
        // Advancing the main looper by two seconds runs the delayed work that reselects the home
        // tab. A null from lastStarted then shows no further activity was started, since the
        // earlier call drained the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.id.navigation_home, bottom.getSelectedItemId());
        assertEquals(null, lastStarted());
    }

    @Test
    public void signInOfflineOnlyTellsThatTheInternetIsMissing() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        // The expected text includes the trailing space.
        assertEquals("No internet connection. ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Drains the whole queue of started intents and returns the last one, as its component class
     * name when explicit or its action otherwise. It returns null when nothing was started, and
     * later calls see only intents started after this one.
     */
    private String lastStarted() {
        String last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        }
        return last;
    }

    /**
     * Resolves the resource through the application context, because the test class has no context
     * of its own.
     */
    private String getString(int id) {
        return app.getString(id);
    }
}
