package com.helper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the databases: the open database subclasses work on, and the formatting of the values
 * they read.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set by the subclasses before they query.
     */
    protected SQLiteDatabase database;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Same output as BaseUtil.timeTaken, e.g. "02 min, 05 sec" for 125000 ms.
     */
    public String timeTaken(long millis) {
        return BaseUtil.timeTaken(millis);
    }

    /**
     * @return the time in {@link BaseUtil#DATE_TIME_FORMAT}
     */
    public String getDate(long millis) {
        // A new formatter on each call, because SimpleDateFormat holds state. Locale.US keeps the
        // digits ASCII. The device time zone applies.
        return new SimpleDateFormat(BaseUtil.DATE_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    public String getTimeSpanString(String dateTime) {
        return BaseUtil.getTimeSpanString(dateTime);
    }

    public String getFormattedViews(int viewCount) {
        return BaseUtil.convertNumberUSFormat(viewCount);
    }

    /**
     * Removes line breaks and paragraph tags around stored HTML.
     */
    public String removePadding(String text) {
        // Null passes through unchanged.
        if (text == null) {
            return null;
        }
        // Only exact "\r\n" pairs and bare lowercase <p> tags go. A lone "\n" or "<p class=...>"
        // stays.
        return text.replace("\r\n", "").replace("<p>", "").replace("</p>", "");
    }
}
