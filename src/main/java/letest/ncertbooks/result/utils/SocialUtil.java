/*
 * Static helpers that start screens: a package's store page, a link in BrowserActivity or in an
 * outside browser, and sharing.
 */
package letest.ncertbooks.result.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import letest.ncertbooks.BrowserActivity;
import letest.ncertbooks.utils.SupportUtil;

/**
 * Opens links and the store, and shares the app.
 */
public class SocialUtil {

    public static void openAppInPlayStore(Activity activity, String appId) {
        try {
            // Tries the market: scheme first. If no installed app handles it, the same package id
            // goes to the store's web page through openLinkInBrowser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            openLinkInBrowser(activity, "https://play.google.com/store/apps/details?id=" + appId);
        }
    }

    /**
     * Opens the link in the app's own browser screen.
     */
    public static void openLinkInWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }

    public static void openLinkInBrowser(Context context, String url) {
        try {
            // NEW_TASK is added because the Context may not be an Activity, and starting an
            // activity from any other Context needs that flag.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            SupportUtil.showToastCentre(context, "No browser found");
        }
    }

    public static void shareAndroidApp(Activity activity) {
        SupportUtil.share("", activity);
    }
}
