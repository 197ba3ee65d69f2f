/*
 * Robolectric tests that feed a OneSignal notification into the app and follow it to the home
 * screen's notification strip and to the local store. receive wraps the given JSON as an
 * OSNotification's additional data and passes it to OneSignal's received handler. stored reads
 * back what the app saved, inside a local-store transaction. One test taps the stored notification
 * to open the daily update it names, then checks the page, the title, the stored flag and the
 * share text. The other deletes it through a confirmation dialog and expects both the strip and
 * the store to be empty.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import cbse.mcq.test.R;
import letest.ncertbooks.model2.ViewState;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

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
    public void receivedNotificationIsListedOnTheHomeAndOpensTheUpdateItNames() throws Exception {
        // Type 2 with id 306 and cat_id 999 names the daily update that the reader opens below.
        receive("{\"type\":2,\"id\":306,\"cat_id\":999,\"title\":\"Class 10 results declared\"}");
        // The store is polled, since the write need not be done when the handler returns.
        waitFor(() -> stored().size() == 1);
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.home_notifications).findViewById(R.id.recycler_view);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        // Unspecified specs and a 1080 by 400 layout give the strip its row views.
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        View row = strip.getChildAt(0);
        assertEquals("Class 10 results declared", ((TextView) row.findViewById(R.id.tv_notification_tittle)).getText().toString());
        row.findViewById(R.id.ll_title).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(306, opened.getIntExtra("id", 0));
        DailyUpdateFullDesActivity reader = Robolectric.buildActivity(DailyUpdateFullDesActivity.class, opened).setup().get();
        WebView page = reader.findViewById(R.id.tv_full_des);
        // The shadow records the last loadDataWithBaseURL call, so null means the reader has not
        // loaded its page yet.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The class 10 board results are out."));
        assertEquals("Class 10 results declared", reader.getSupportActionBar().getTitle());
        StudyScreens.settle(); // the reader's history write shares the store's handle
        // Once the reader has opened it, the stored notification's isVisible flag must be true.
        assertTrue(stored().get(0).isVisible());
        reader.findViewById(R.id.fb_share).performClick();
        // Share starts an intent whose text begins with the update's title.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Class 10 results declared"));
    }

    @Test
    public void deletedNotificationLeavesTheList() throws Exception {
        receive("{\"type\":2,\"id\":306,\"cat_id\":999,\"title\":\"Class 10 results declared\"}");
        waitFor(() -> stored().size() == 1);
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.home_notifications).findViewById(R.id.recycler_view);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        strip.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(0, stored().size());
    }

    private ArrayList<ViewState> stored() {
        ArrayList<ViewState> notifications = new ArrayList<>();
        // The loading runs inside runInTransaction, and the lambda returns null because the
        // transaction takes a callable with a result.
        app.getLocalStore().runInTransaction(() -> {
            app.getLocalStore().loadNotifications(notifications);
            return null;
        });
        return notifications;
    }

    private static void receive(String data) throws Exception {
        // Only the payload's additional data is set; the app reads type, id, cat_id and title from
        // it.
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = new JSONObject(data);
        OneSignal.handleNotificationReceived(notification);
    }
}
