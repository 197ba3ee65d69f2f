/*
 * Thin wrappers over BaseUtil for the connection check and the empty-text check, plus the current
 * time as text.
 */
package com.config.util;

import android.content.Context;

import com.helper.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigUtil {

    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    public static boolean isEmptyOrNull(String text) {
        return BaseUtil.isEmptyOrNull(text);
    }

    /**
     * @return now, in {@link BaseUtil#DATE_TIME_FORMAT}
     */
    public static String getCurrentTimeStamp() {
        // Locale.US keeps the digits Latin whatever the device locale. A new formatter is made on
        // each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(BaseUtil.DATE_TIME_FORMAT, Locale.US).format(new Date());
    }
}
