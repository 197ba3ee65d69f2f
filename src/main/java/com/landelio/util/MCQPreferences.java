/*
 * Static wrappers over one private SharedPreferences file named after the app package. The file is
 * opened from the first context passed in and cached statically, so later contexts do not change
 * which file is used. Getters supply defaults. Most setters skip empty input and write
 * asynchronously with apply, while setStringAll and setPlayLevel write synchronously with commit.
 * Keys and string values pass through encrypt, which returns its input unchanged, so stored keys
 * match the raw keys the getters use.
 */
package com.landelio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MCQPreferences {

    /**
     * Cached on first use and kept for the life of the process.
     */
    private static SharedPreferences sharedPreferences;
    public static final String MCQ_STATS_DATA = "mcq_stats_data";
    public static final String PAID_QUESTIONS_LANG = "paid_questions_lang";

    public static SharedPreferences getSharedPreferenceObj(Context context) {
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string.
        return getSharedPreferenceObj(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSharedPreferenceObj(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferenceObj(context) != null && getSharedPreferenceObj(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // A null or empty key is ignored and nothing is written.
        if (getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putBoolean(encrypt(key), value);
                editor.apply();
            }
        }
    }

    /**
     * Identity transform, so keys and values are stored exactly as given. This is why reads that
     * use the raw key find them.
     */
    private static String encrypt(String input) {
        return input;
    }

    private static String decrypt(String input) {
        return input;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // A missing key returns defaultValue. The 0 branch applies only when no preferences object
        // is available.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getInt(key, defaultValue) : 0;
    }

    public static void setInt(Context context, String key, int value) {
        if (getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putInt(encrypt(key), value);
                editor.apply();
            }
        }
    }

    public static void setString(Context context, String key, String value) {
        // Checks the value, not the key: a null or empty value is skipped, so this method cannot
        // clear a stored string. setStringAll writes such values.
        if (getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putString(encrypt(key), encrypt(value));
                editor.apply();
            }
        }
    }

    /**
     * Writes even null or empty values. commit blocks until the change is written to disk.
     */
    public static void setStringAll(Context context, String key, String value) {
        if (getSharedPreferenceObj(context) != null) {
            SharedPreferences.Editor editor = getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putString(encrypt(key), encrypt(value));
                editor.commit();
            }
        }
    }

    /**
     * The category id is appended to this prefix, so category 7 uses the key "play_level7".
     */
    public static final String PLAY_LEVEL = "play_level";

    /*
        Current test level of the play test, stored per category
     */
    public static int getPlayLevel(Context context, int categoryId) {
        SharedPreferences pref = getSharedPreferenceObj(context);
        // A category that has never been played starts at level 1.
        return pref.getInt(PLAY_LEVEL + categoryId, 1);
    }

    public static void setPlayLevel(Context context, int level, int categoryId) {
        SharedPreferences pref = getSharedPreferenceObj(context);
        // Written with commit, so the new level is on disk before this method returns.
        pref.edit().putInt(PLAY_LEVEL + categoryId, level).commit();
    }

    public static boolean isLanguageEnglish(Context context) {
        // A null context answers English without touching preferences.
        if (null != context) {
            SharedPreferences pref = getSharedPreferenceObj(context);
            return pref.getBoolean(PAID_QUESTIONS_LANG, true);
        } else {
            return true;
        }
    }

    public static void setLanguage(Context context, boolean isEnglish) {
        // Uses the same key that isLanguageEnglish reads. Its default of true means English until
        // the user sets a language.
        setBoolean(context, PAID_QUESTIONS_LANG, isEnglish);
    }

    public static String getMCQStatsData(Context context) {
        return getString(context, MCQ_STATS_DATA);
    }

    public static void setMCQStatsData(Context context, String response) {
        // Uses setStringAll so that an empty response still overwrites the cached stats.
        setStringAll(context, MCQ_STATS_DATA, response);
    }

}
