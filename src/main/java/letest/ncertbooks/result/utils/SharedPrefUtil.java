/*
 * Thin wrapper over the app's default SharedPreferences, reached through the application instance
 * so callers pass no Context. Getters return fixed defaults when a key is absent: an empty string,
 * 0, false, or built-in host addresses. Setters write through apply, so the next read sees the new
 * value at once while the disk write happens later. A version marker records whether the update
 * for version 1.2 has been handled. getSharedPreference instead opens a named private file from a
 * caller-supplied Context.
 */
package letest.ncertbooks.result.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import letest.ncertbooks.AppInitApplication;

public class SharedPrefUtil {

    private static final String NEW_VERSION_UPDATE = "is_new_version_update";
    private static final String TAG = SharedPrefUtil.class.getSimpleName();

    /**
     * Missing keys read as an empty string.
     */
    public static String getString(String key) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getString(key, "");
    }



    /**
     * A stored board_host overrides the built-in default address; without one, the default is
     * returned.
     */
    public static String getBoardHostName() {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getString("board_host", "https://exams-portal.example:8081/");
    }


    /**
     * A stored app_host overrides the built-in default address in the same way.
     */
    public static String getAppHostName() {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getString("app_host", "https://exams-portal.example/");
    }


    /**
     * 0 also serves as the not-set marker, so a stored 0 cannot be told apart from a missing key;
     * changeWebViewFontSize depends on this.
     */
    public static int getInt(String key) {

        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getInt(key, 0);
    }

    public static float getFloat(String key) {

        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getFloat(key, 0f);
    }

    public static long getLong(String key) {

        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getLong(key, 0);
    }


    public static boolean getBoolean(String key) {

        SharedPreferences sharedPreferences = getDefaultSharedPref();
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * After removal, the getters return their defaults for this key again.
     */
    public static void removeKey(String key) {
        getDefaultSharedPref().edit().remove(key)
                .apply();
    }

    public static void setString(String key, String value) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor spe = sharedPreferences.edit();

        spe.putString(key, value);
        spe.apply();
    }

    public static void setInt(String key, int value) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor spe = sharedPreferences.edit();

        spe.putInt(key, value);
        spe.apply();
    }

    public static void setFloat(String key, float value) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor spe = sharedPreferences.edit();

        spe.putFloat(key, value);
        spe.apply();
    }

    public static void setLong(String key, long value) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor spe = sharedPreferences.edit();

        spe.putLong(key, value);
        spe.apply();
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor spe = sharedPreferences.edit();

        spe.putBoolean(key, value);
        spe.apply();
    }


    /**
     * Wipes every key in the default file, including host overrides, the saved font size and the
     * version marker.
     */
    public static void clearPreferences() {
        SharedPreferences sharedPreferences = getDefaultSharedPref();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Every other accessor except getSharedPreference goes through here, so those keys all live in
     * one file tied to the application instance.
     */
    private static SharedPreferences getDefaultSharedPref() {
        return PreferenceManager.getDefaultSharedPreferences(AppInitApplication.getInstance());
    }


    /**
     * Builds the image address by plain concatenation; imageName is not encoded.
     */
    public static String getBoardImageUrl(String imageName) {

        return "https://www.exams-portal.example/uploads/boards/images/" + imageName;
    }


    /**
     * True until setNewVersionUpdate has stored "1.2". An empty or any other stored value,
     * compared case-insensitively, counts as not yet handled.
     */
    public static boolean isNewVersionUpdate() {

        SharedPreferences sharedPreferences = getDefaultSharedPref();
        String newVersion = sharedPreferences.getString(SharedPrefUtil.NEW_VERSION_UPDATE, "");
        return !newVersion.equalsIgnoreCase("1.2");
    }

    public static void setNewVersionUpdate() {

        setString(SharedPrefUtil.NEW_VERSION_UPDATE, "1.2");
    }

    /**
     * The file name is the given Context's package name followed by _preferences, opened in
     * private mode; this method does not go through getDefaultSharedPref.
     */
    public static SharedPreferences getSharedPreference(Context theme) {
        return theme.getSharedPreferences(theme.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
