/*
 * Robolectric tests of the app's local NcertDatabase, run against a fresh ContentServer. The store
 * is filled through NetworkUtil fetches and OneSignal received notifications, and it is read back
 * inside runInTransaction. The fetch tests check success and failure through a callback. The
 * notification test checks which payload types are kept. The last test checks that a transaction
 * whose callable throws keeps none of its writes.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.model2.ViewState;
import letest.ncertbooks.utils.NetworkUtil;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

    private ContentServer server;
    private NcertDatabase store;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        store = AppTestSupport.startApp(server).getLocalStore();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void quotesFetchedFromTheServerAreReadBackFromTheStore() throws Exception {
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        // The fetch reports through a callback some time after the call. Its outcome is kept in an
        // AtomicReference and polled, with null meaning the callback has not run yet.
        NetworkUtil.fetchHomeQuotes(9, 999999999, (success, result) -> fetched.set(success));
        waitFor(() -> fetched.get() != null);
        assertTrue(fetched.get());

        ArrayList<PageInfo> quotes = new ArrayList<>();
        store.runInTransaction(() -> {
            store.loadQuotes(quotes);
            return null;
        });
        // The server's three quotes must be read back, with the first one's text in its name.
        assertEquals(3, quotes.size());
        assertEquals("Read a chapter a day and the syllabus reads itself. - Study note", quotes.get(0).getName());
    }

    @Test
    public void emptyAnswerOfTheServerIsAFailedFetch() throws Exception {
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        // For id 12345 the server answers with nothing, and the fetch must report false.
        NetworkUtil.fetchHomeQuotes(12345, 999999999, (success, result) -> fetched.set(success));
        waitFor(() -> fetched.get() != null);
        assertEquals(false, fetched.get());
    }

    @Test
    public void receivedNotificationOfTypeTwoIsStoredAndListed() throws Exception {
        // Only the type 2 notification must be stored. The type 3 one received after it must not
        // appear in the list.
        receive("{\"type\":2,\"id\":31,\"cat_id\":999,\"title\":\"Results are out\"}");
        receive("{\"type\":3,\"id\":32,\"cat_id\":999,\"title\":\"Not kept\"}");
        ArrayList<ViewState> notifications = new ArrayList<>();
        // Storing finishes after the handler returns, so the store is reread until a notification
        // shows up.
        waitFor(() -> {
            store.runInTransaction(() -> {
                store.loadNotifications(notifications);
                return null;
            });
            return !notifications.isEmpty();
        });
        assertEquals(1, notifications.size());
        // ViewState carries the notification in reused fields: the title is its label, the id 31
        // is its height and the category 999 is its width.
        assertEquals("Results are out", notifications.get(0).getLabel());
        assertEquals(31, notifications.get(0).getHeight());
        assertEquals(999, notifications.get(0).getWidth());
    }

    @Test
    public void failingTransactionLeavesNoneOfItsWrites() {
        // The callable inserts a row into main_quote and then throws. runInTransaction must not
        // pass the exception on, since the test goes on afterwards.
        store.runInTransaction(() -> {
            ContentValues values = new ContentValues();
            values.put("id", 7);
            values.put("hindi", "kept?");
            store.getWritableDatabase().insert("main_quote", null, values);
            throw new IllegalStateException("failed half way");
        });
        // A count of zero rows shows the insert was rolled back along with the failed transaction.
        assertEquals(0, store.getReadableDatabase().rawQuery("SELECT id FROM main_quote", null).getCount());
    }

    /**
     * Builds a notification whose payload carries the given JSON as its additional data, and hands
     * it to OneSignal's received handler.
     */
    private static void receive(String data) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = new JSONObject(data);
        OneSignal.handleNotificationReceived(notification);
    }
}
