// Stand-in for OneSignal's received notification (not served here).
package com.onesignal;

public class OSNotification {
    /**
     * Only the payload; OneSignal's class also has isAppInFocus, shown and androidNotificationId.
     */
    public OSNotificationPayload payload;
}
