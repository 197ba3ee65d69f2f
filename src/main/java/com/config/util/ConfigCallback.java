package com.config.util;

/**
 * Callbacks the app hands to the config library.
 */
public interface ConfigCallback {

    /**
     * Where StatsSyncManager reads, and after an upload clears, the app's pending statistics.
     */
    interface StatsDataListener {
        /**
         * Lets the caller skip reading when there is nothing to send.
         */
        boolean isDataAvailable();

        String getFinalStatsData();

        void clear();
    }
}
