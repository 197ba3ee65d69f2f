// Stand-in for OneSignal's opened-notification result (not served here).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
