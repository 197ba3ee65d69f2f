/*
 * Keeps the config library's settings in a private SharedPreferences file named after the app
 * package plus "_config", and hands package code a second file ending in "_config_cache" through
 * getCachePref. Each getter reads one key with a fixed default: statistics off, stats in upcoming
 * activities on, and host, uuid and last stats null. Each setter writes with apply(), which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a write in the same process sees the new value.
 */
package com.config.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the config library keeps between runs.
 */
public class ConfigPreferences {

    private static final String ENABLE_STATISTICS = "enable_statistics";
    private static final String STATS_UPCOMING_ACTIVITIES = "stats_upcoming_activities";
    private static final String CONFIG_HOST = "config_host";
    private static final String UUID = "uuid";
    private static final String LAST_STATS = "last_stats";

    /**
     * For the package com.example.app the file is named com.example.app_config, and MODE_PRIVATE
     * keeps it to this app.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE);
    }

    /**
     * This is a separate file from the one getPref returns, and it is package-visible so other
     * classes in com.config.config can reach it.
     */
    static SharedPreferences getCachePref(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_config_cache", Context.MODE_PRIVATE);
    }

    /**
     * On when the app enables statistics and the loaded config does not switch them off.
     */
    public static boolean isEnableStatistics(Context context) {
        return getPref(context).getBoolean(ENABLE_STATISTICS, false);
    }

    static void setEnableStatistics(Context context, boolean enable) {
        getPref(context).edit().putBoolean(ENABLE_STATISTICS, enable).apply();
    }

    public static boolean isEnableStatsInUpcomingActivities(Context context) {
        // Defaults to true, so new screens collect statistics until false has been stored.
        return getPref(context).getBoolean(STATS_UPCOMING_ACTIVITIES, true);
    }

    public static void setEnableStatsInUpcomingActivities(Context context, boolean enable) {
        getPref(context).edit().putBoolean(STATS_UPCOMING_ACTIVITIES, enable).apply();
    }

    /**
     * @return the config host set by {@link ConfigManager#setConfigHost}, or null
     */
    static String getConfigHost(Context context) {
        return getPref(context).getString(CONFIG_HOST, null);
    }

    static void setConfigHost(Context context, String host) {
        getPref(context).edit().putString(CONFIG_HOST, host).apply();
    }

    public static String getUuid(Context context) {
        // Null until setUuid stores one; CryptoUtil.getUuidSimple then makes a UUID and saves it
        // here.
        return getPref(context).getString(UUID, null);
    }

    public static void setUuid(Context context, String uuid) {
        getPref(context).edit().putString(UUID, uuid).apply();
    }

    public static String getLastStats(Context context) {
        // Holds the JSON that LastStats writes; LastStats.clear passes null, and putString with
        // null removes the key, so this returns null again.
        return getPref(context).getString(LAST_STATS, null);
    }

    public static void setLastStats(Context context, String stats) {
        getPref(context).edit().putString(LAST_STATS, stats).apply();
    }
}
