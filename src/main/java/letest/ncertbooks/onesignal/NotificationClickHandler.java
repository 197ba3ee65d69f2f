/*
 * Turns a tap on a OneSignal notification into a launch of SplashActivity, copying fields from the
 * notification's additional JSON data into intent extras. The "type" field chooses which group of
 * fields is copied, and board, app and web link values are passed along whenever they are present.
 * The activity is started from the application context, which is why the intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package letest.ncertbooks.onesignal;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.SplashActivity;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.Logger;

import org.json.JSONObject;

public class NotificationClickHandler implements OneSignal.NotificationOpenedHandler {

    private String tag = "notificationOpened";

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        Intent intent;
        intent = new Intent(AppInitApplication.getInstance(),SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // setFlags replaces the flags set above, so the launch runs with only NEW_TASK and
        // CLEAR_TASK and starts SplashActivity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (data != null) {
            // optInt gives 0 when the key is missing, so a payload without a type either takes the
            // id branch or copies no type-specific fields.
            int type = data.optInt("type");
            if (type == 1) {
                intent.putExtra("type",type);
                // Type 1 packs chapter details into a VideoItem, storing chapter_id as the video
                // id and subject_id as the sequence.
                intent.putExtra("cat_id", data.optInt("class_id",0));
                intent.putExtra("title", data.optString("class_title",""));
                intent.putExtra("from_notification",true);
                VideoItem item = new VideoItem();
                item.setTitle(data.optString("chapter_title",""));
                item.setVideoId(data.optInt("chapter_id"));
                item.setSequence(data.optInt("subject_id"));
                intent.putExtra("notification",item);
            } else if(type == 5){
                intent.putExtra("type", type);
                // Missing type 5 fields become -1; for example {"type":5,"position":3} gives
                // mcq_type -1, position 3, sub_cat_id -1 and an empty title.
                intent.putExtra("mcq_type", data.optInt("mcq_type", -1));
                intent.putExtra("position", data.optInt("position", -1));
                intent.putExtra("sub_cat_id", data.optInt("sub_cat_id", -1));
                intent.putExtra("title", data.optString("title", ""));
                intent.putExtra("from_notification",true);
            } else if (data.optString("id", null) != null) {
                intent.putExtra("type", type);
                intent.putExtra("cat_id", data.optInt("cat_id", 0));
                intent.putExtra("id", data.optInt("id", 0));
                intent.putExtra("title", data.optString("title", ""));
                intent.putExtra("sub_cat_id", data.optInt("sub_cat_id", 0));
            }
            // Repeated so a nonzero type is present even when no branch above matched.
            if (type != 0)
                intent.putExtra("type", type);

            // Each of these four keys is copied as a string only when present; web_outer_url is
            // logged under the same WEB_URL label as web_url.
            if (data.optString("board_category_id", null) != null) {
                intent.putExtra("board_category_id", data.optString("board_category_id", null));
                Logger.e(tag, "BOARD_ID : " + data.optString("board_category_id", null));
            }

            if (data.optString("app_id", null) != null) {
                intent.putExtra("app_id", data.optString("app_id", null));
                Logger.e(tag, "APP_ID : " + data.optString("app_id", null));
            }

            if (data.optString("web_url", null) != null) {
                intent.putExtra("web_url", data.optString("web_url", null));
                Logger.e(tag, "WEB_URL : " + data.optString("web_url", null));
            }

            if (data.optString("web_outer_url", null) != null) {
                intent.putExtra("web_outer_url", data.optString("web_outer_url", null));
                Logger.e(tag, "WEB_URL : " + data.optString("web_outer_url", null));
            }


        }
        AppInitApplication.getInstance().startActivity(intent);
        // The activity starts on any tap; a button press only adds a log line with the button's
        // id.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
    }
}
