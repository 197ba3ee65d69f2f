package com.helper.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * The one Gson instance of the libraries. Every field is read and written, with or without
 * {@code @Expose}.
 */
public class GsonParser {

    private static Gson gson;

    public static Gson getGson() {
        // Built on first use. No custom type adapters or naming policy are set.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * @return the parsed value, or null for empty or malformed JSON
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return getGson().fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The token carries the generic element type, which the runtime class of value cannot supply.
     */
    public static <T> String toJson(Object value, TypeToken<T> typeToken) {
        return getGson().toJson(value, typeToken.getType());
    }
}
