package com.helper.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers shared by the libraries and the app.
 */
public class BaseUtil {

    /**
     * Format of the dates the databases and the servers use.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static ProgressDialog progressDialog;

    public static boolean isEmptyOrNull(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isConnected(Context context) {
        // The service may be missing, so a null manager counts as not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        // A null context skips the toast and throws nothing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one progress dialog at a time; a second call replaces the first.
     */
    public static void showDialog(Context context, String message, boolean cancelable) {
        // The old dialog is closed first, so no dialog is left showing that nothing can dismiss.
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ignored) {
            // the window of the dialog is already gone
        }
        // Cleared even when dismiss threw, so the next call starts fresh.
        progressDialog = null;
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            // Null becomes empty text rather than an exception.
            html = "";
        }
        // FROM_HTML_MODE_LEGACY gives the same result as the one-argument form, which is
        // deprecated from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * @return e.g. "02 min, 05 sec" for 125000 ms
     */
    public static String timeTaken(long millis) {
        // Minutes are not capped at 60: 3725000 ms gives "62 min, 05 sec".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return String.format(Locale.US, "%02d min, %02d sec", minutes,
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes));
    }

    /**
     * @return e.g. "1,234,567"
     */
    public static String convertNumberUSFormat(int number) {
        // Locale.US fixes comma grouping whatever the device locale. Negatives keep their minus
        // sign.
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    /**
     * @param dateTime a date in {@link #DATE_TIME_FORMAT}
     * @return e.g. "5 minutes ago"; the input unchanged when it is not such a date
     */
    public static String getTimeSpanString(String dateTime) {
        if (isEmptyOrNull(dateTime)) {
            return "";
        }
        try {
            // The format is lenient, so out-of-range fields roll over instead of failing. Text
            // after a valid date is ignored.
            long time = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime).getTime();
            // The minimum resolution is a minute, so gaps under a minute still read in minutes.
            // Future times read as "in ...".
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
