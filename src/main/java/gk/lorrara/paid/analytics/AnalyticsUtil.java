/*
 * Wraps a single FirebaseAnalytics instance behind a lazily created singleton and exposes user
 * properties and events under fixed names. Callers get it through get, which builds the wrapper on
 * the first call using the Context passed then; later calls ignore their argument and return the
 * same object. Each event method packs its two strings into a new Bundle under hard-coded keys
 * before logging.
 */
package gk.lorrara.paid.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {
    private static AnalyticsUtil _instance = null;
    private final FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The check and the creation are not synchronized, so two threads making the first call at
     * once could each build a wrapper.
     */
    public static AnalyticsUtil get(Context context) {
        if (_instance == null)
            _instance = new AnalyticsUtil(context);
        return _instance;
    }

    private AnalyticsUtil(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setTestProperty(String value) {
        mFirebaseAnalytics.setUserProperty("top_test", value);
    }

    public void setUserProperty(String value) {
        mFirebaseAnalytics.setUserProperty("user_property", value);
    }

    public void setContentEvent(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("test_id", id);
        bundle.putString("test_name", title);
        mFirebaseAnalytics.logEvent("test", bundle);
    }

    public void setCategoryEvent(String id, String test_category) {
        Bundle bundle = new Bundle();
        bundle.putString("package_id", id);
        bundle.putString("package_name", test_category);
        mFirebaseAnalytics.logEvent("package", bundle);
    }

    public void setSubCategoryEvent(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("sub_category_id", id);
        bundle.putString("sub_category_name", title);
        mFirebaseAnalytics.logEvent("sub_category", bundle);
    }

    /**
     * Logs the caller's bundle unchanged under the library's standard select-content event name.
     */
    public void logEvent(Bundle bundle) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Passes straight through to the library's screen-tracking call with the given activity,
     * screen name and class name.
     */
    public void setCurrentScreen(Activity activity, String screeName, String className) {
        mFirebaseAnalytics.setCurrentScreen(activity, screeName, className);
    }

}
