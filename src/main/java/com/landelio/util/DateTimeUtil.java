/*
 * Formats dates and durations as display strings. The current-time helpers format the device clock
 * in the default locale. The server converters parse a US-locale "yyyy-MM-dd HH:mm:ss" string and
 * fall back to "Not available" on bad or null input. The duration converters split a millisecond
 * count into clock fields.
 */
package com.landelio.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeUtil {
    public static String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        return sdf.format(now);
    }

    public static String getDatabaseDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        return sdf.format(now);
    }

    public static String getTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        Date now = new Date();
        return sdf.format(now);
    }

    public static String convertServerDateTime(String dateTime) {
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String notAvailable = "Not available";
        try {
            // Parsed in the device's default time zone, then turned by convertTimeStamp into a
            // span relative to the current time.
            long time = f.parse(dateTime).getTime();
            notAvailable = convertTimeStamp(time).toString();
        } catch (ParseException e) {
        } catch (NullPointerException n) {
        }
        return notAvailable;
    }

    public static String convertServerDateTime2(String dateTime) {
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DateFormat f2 = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.US);
        String notAvailable = "Not available";
        try {
            notAvailable = f2.format(f.parse(dateTime));
        } catch (ParseException e) {
        } catch (NullPointerException n) {
        }
        return notAvailable;
    }

    public static CharSequence convertTimeStamp(String timeStamp) {
        // A non-numeric string throws NumberFormatException here, and it is not caught.
        return convertTimeStamp(Long.parseLong(timeStamp));
    }

    public static CharSequence convertTimeStamp(Long timeStamp) {
        long now = System.currentTimeMillis();
        // A minimum resolution of one second lets spans shorter than a minute appear in seconds.
        return DateUtils.getRelativeTimeSpanString(timeStamp, now, DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String convertTimeTaken(long timeStamp) {
        try {
            // Whole hours are dropped. For 3,725,000 ms: 62 minutes minus 60 for the one hour
            // gives 2, and 3,725 seconds minus 3,720 gives 5, so the result is "02 min, 05 sec".
            return String.format(Locale.US, "%02d min, %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(timeStamp) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeStamp)),
                    TimeUnit.MILLISECONDS.toSeconds(timeStamp) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeStamp))
            );
        } catch (Exception e) {
            e.printStackTrace();
            return "" + timeStamp;
        }
    }

    public static String convertTimeTaken2(long timeStamp) {
        // Whole days are dropped the same way. 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
        // second, which gives "01:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeStamp) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeStamp)),
                TimeUnit.MILLISECONDS.toMinutes(timeStamp) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeStamp)),
                TimeUnit.MILLISECONDS.toSeconds(timeStamp) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeStamp))
        );
    }

}
