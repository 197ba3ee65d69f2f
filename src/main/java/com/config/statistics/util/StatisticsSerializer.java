package com.config.statistics.util;

import com.config.statistics.model.StatisticsModel;
import com.helper.util.GsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Statistics as JSON text and back.
 */
public class StatisticsSerializer {

    public static String serialize(StatisticsModel model) {
        return GsonParser.getGson().toJson(model);
    }

    /**
     * @return the model, or null for empty or malformed text
     */
    public static StatisticsModel parse(String json) {
        // The anonymous subclass lets TypeToken read the type at run time. LastStats relies on
        // null for empty input.
        return GsonParser.fromJson(json, new TypeToken<StatisticsModel>() {
        });
    }
}
