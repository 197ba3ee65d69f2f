// Stand-in for OneSignal's notification payload (not served here): the data sent with the push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /**
     * Only additionalData; OneSignal's payload also has title, body and notificationID.
     */
    public JSONObject additionalData;
}
