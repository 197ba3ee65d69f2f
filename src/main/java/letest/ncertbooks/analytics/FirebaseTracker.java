/*
 * Thin wrapper over FirebaseAnalytics that adds Firebase reporting on top of the NavigationTracker
 * bookkeeping; SubjectStore builds its click helpers on these three methods.
 */
package letest.ncertbooks.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Fire base tracking events
 */
public class FirebaseTracker extends NavigationTracker {
    private final FirebaseAnalytics firebaseAnalytics;

    FirebaseTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackScreen(Activity activity) {
        if (activity != null && firebaseAnalytics != null) {
            // The screen name is the fixed prefix plus the activity's simple class name; for
            // example, an activity class named HomeActivity is reported as "CurrentScreen :
            // HomeActivity".
            firebaseAnalytics.setCurrentScreen(activity, "CurrentScreen : " + activity.getClass().getSimpleName(), null);
        }
    }
    public void logEvent(String event, String bundle) {
        if (firebaseAnalytics != null) {
            // Sets a user property whose name is event and whose value is the string, so a later
            // call with the same event replaces the value rather than adding a new event.
            firebaseAnalytics.setUserProperty(event, bundle);
        }
    }
    public void logEventWithBundle(String event, Bundle bundle){
        if(firebaseAnalytics!=null && bundle!=null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }
}
