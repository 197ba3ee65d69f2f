/*
 * Holds callback interfaces; StatsListener's one method signals that stats changed.
 */
package letest.ncertbooks.utils;

public interface AppCallback {

    interface StatsListener {
        void onStatsUpdated();
    }
}
