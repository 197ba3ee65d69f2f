/*
 * Keeps one shared instance that passes the MCQ library's stats calls through with the application
 * context: whether data exists, the data as JSON, and clearing it.
 */
package letest.ncertbooks.stats;

import android.content.Context;

import com.landelio.stats.MCQStatsCreator;

/**
 * The statistics the app sends: those the MCQ library collects of the tests taken.
 */
public class StatsReporter {

    private static StatsReporter instance;
    private final Context context;

    private StatsReporter(Context context) {
        // Keeps the application context, so the long-lived instance does not hold on to an
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public boolean isDataAvailable() {
        return MCQStatsCreator.isDataAvailable(context);
    }

    public String getFinalStatsData() {
        return MCQStatsCreator.getStatsJsonData(context);
    }

    public void clear() {
        MCQStatsCreator.clear(context);
    }
}
