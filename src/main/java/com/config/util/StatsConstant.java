/*
 * Shared constants for statistics: the key under which a model is saved in bundles and intents,
 * stats type codes, and entry level names.
 */
package com.config.util;

public interface StatsConstant {
    String APP_STATISTICS = "AppStatistics";
    String STATISTICS = "statistics";

    int STATS_VERSION_CODE = 1;
    int STATS_TYPE_DEFAULT = 1;
    int STATS_TYPE_ARTICLE = 2;
    int STATS_TYPE_OFFLINE = 3;
    /**
     * Levels are compared with equalsIgnoreCase, so letter case never separates category from
     * content entries.
     */
    String LEVEL_CATEGORY = "category";
    String LEVEL_CONTENT = "content";

    interface Message {
        String MESSAGE_STATISTICS_DISABLE_IN_API = "Statistics disable in this API";
    }
}
