// Stand-in for Firebase Analytics (not served here): sends nothing; it keeps the events, user properties
// and current screen the app hands it, so a run can read them back.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Kept in memory without name checks; the real client validates and uploads events.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    /** Stand-in only: the events logged so far, in order. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }

    /** Stand-in only: the user properties set so far. */
    public Map<String, String> getUserProperties() {
        return userProperties;
    }

    /** Stand-in only: the last screen name set. */
    public String getCurrentScreen() {
        return currentScreen;
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
