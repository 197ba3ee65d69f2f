/*
 * Static wrappers over android.util.Log; String.valueOf logs a null message as the text "null".
 */
package com.config.util;

import android.util.Log;

/**
 * Logging of the config library and its users.
 */
public class Logger {

    private static final String TAG = "ConfigManager";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * For example, stats("send", "ok") logs "send : ok" under the statistics tag.
     */
    public static void stats(String method, String message) {
        Log.d(StatsConstant.APP_STATISTICS, method + " : " + message);
    }
}
