package com.config.statistics;

import android.content.Context;

import com.config.config.ConfigPreferences;

public class StatsManager {

    /**
     * Stops collecting statistics in the screens opened from now on, and drops the trail so far.
     */
    public static void disableStatsInUpcomingActivities(Context context) {
        // Only the upcoming-screens switch changes. isEnableStatistics keeps its value.
        ConfigPreferences.setEnableStatsInUpcomingActivities(context, false);
        LastStats.clear(context);
    }
}
