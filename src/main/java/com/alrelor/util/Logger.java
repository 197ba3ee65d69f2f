package com.alrelor.util;

import android.util.Log;

/**
 * Logging of the video library.
 */
public class Logger {

    private static final String TAG = "YTPlayer";

    public static void log(String message) {
        // String.valueOf turns null into "null", since Log.d does not accept a null message.
        Log.d(TAG, String.valueOf(message));
    }
}
