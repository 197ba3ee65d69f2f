/*
 * When a OneSignal notification arrives, stores it in the local database if its additional data
 * has type 2 and a nonzero id; every other notification is only logged. The insert runs on a
 * background task inside a database transaction, so the receive callback does not wait for it.
 */
package letest.ncertbooks.onesignal;

import com.helper.task.TaskRunner;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.utils.Logger;

import org.json.JSONObject;

public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification result) {
        final JSONObject data = result.payload.additionalData;
        Logger.e("OneSignalExample", "data: " + data);
        // optInt defaults make a missing type or id fail this check; for example
        // {"type":2,"id":57,"title":"X"} is stored with cat_id 0, id 57, title X and sub_cat_id 0.
        if (data != null && data.optInt("type") == 2 && data.optInt("id", 0) != 0) {
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                    database.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            database.insertNotification(
                                    data.optInt("cat_id", 0),
                                    data.optInt("id", 0),
                                    data.optString("title", ""),
                                    data.optInt("sub_cat_id", 0)
                            );
                            return null;
                        }
                    });
                    return null;
                }
            });
        }
    }
}
