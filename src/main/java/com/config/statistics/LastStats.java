package com.config.statistics;

import android.content.Context;

import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatisticsSerializer;

/**
 * The statistics of the screen last shown, kept so the next screen continues its trail.
 */
public class LastStats {

    /**
     * @return the saved statistics, or an empty model
     */
    public static StatisticsModel getLastStats(Context context) {
        // Returns an empty model, never null, when nothing is saved or the text is malformed.
        StatisticsModel model = StatisticsSerializer.parse(ConfigPreferences.getLastStats(context));
        return model != null ? model : new StatisticsModel();
    }

    public static void setLastStats(Context context, StatisticsModel model) {
        ConfigPreferences.setLastStats(context, StatisticsSerializer.serialize(model));
    }

    public static void clear(Context context) {
        // Removes the saved trail. The next getLastStats then returns an empty model.
        ConfigPreferences.setLastStats(context, null);
    }
}
