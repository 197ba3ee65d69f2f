package letest.ncertbooks.stats.offline;

import android.content.Context;

/**
 * Views of daily updates kept on the device until they go to the server with the next request.
 */
public class DailyUpdateOfflineStore {

    private static final String PREF_NAME = "daily_update_offline_stats";
    private static final String KEY_UPDATES = "updates";

    public static String toJsonPayload(Context context) {
        // Returns an empty string when nothing is stored.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_UPDATES, "");
    }

    public static void clearStoredUpdates(Context context) {
        // apply writes in the background. Reads right after already see the key removed.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_UPDATES).apply();
    }
}
