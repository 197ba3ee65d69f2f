/*
 * Static helpers that read and write typed values in the preference store held by the PaidManager
 * singleton. Keys, and string values, pass through encrypt and decrypt, which return their input
 * unchanged, so stored names equal the given keys. Missing entries read back as "", 0, 0f, 0L or
 * false.
 */
package gk.lorrara.paid.util;

import android.content.Context;
import android.content.SharedPreferences;

import lorrara.paid.PaidManager;

@SuppressWarnings("unused")
public class SharedPrefUtil {

    public static final String HEADER_AUTH_ENC = "Authorization-Enc";

    private static final String TAG = "SharedPrefUtil";

    public static String getString(Context context, String key) {

        return decrypt(getDefaultSharedPref(context).getString(encrypt(key), ""));

    }

    public static int getInt(Context context, String key) {

        return getDefaultSharedPref(context).getInt(encrypt(key), 0);

    }

    public static float getFloat(Context context, String key) {
        return getDefaultSharedPref(context).getFloat(encrypt(key), 0);

    }

    /**
     * The auth header value is stored under the literal HEADER_AUTH_ENC key without passing
     * through encrypt. getHeaderAuthEnc reads it back the same way, defaulting to "".
     */
    public static void setHeaderAuthEnc(Context context, String value) {
        getDefaultSharedPref(context).edit().putString(HEADER_AUTH_ENC, value).commit();
    }

    public static String getHeaderAuthEnc(Context context) {
        return getDefaultSharedPref(context).getString(HEADER_AUTH_ENC, "");
    }


    public static long getLong(Context context, String key) {
        return getDefaultSharedPref(context).getLong(encrypt(key), 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return getDefaultSharedPref(context).getBoolean(key, false);
    }

    /**
     * commit writes to disk synchronously and returns after the write. The apply used by setLong,
     * setBoolean and clearPreferences updates memory at once and writes in the background.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getDefaultSharedPref(context).edit();
        editor.putString(encrypt(key), encrypt(value));
        editor.commit();
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getDefaultSharedPref(context).edit();
        editor.putInt(encrypt(key), value);
        editor.commit();

    }

    public static void setFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getDefaultSharedPref(context).edit();
        editor.putFloat(encrypt(key), value);
        editor.commit();

    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getDefaultSharedPref(context).edit();
        editor.putLong(encrypt(key), value);
        editor.apply();

    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getDefaultSharedPref(context).edit();
        editor.putBoolean(encrypt(key), value);
        editor.apply();
    }

    /**
     * clear removes every entry in the shared store, including the auth header, not only keys
     * written through these helpers.
     */
    public static void clearPreferences(Context context) {

        SharedPreferences.Editor sharePref = getDefaultSharedPref(context).edit();
        sharePref.clear();
        sharePref.apply();
    }

    /**
     * The context argument does not choose the store; every helper reads and writes through
     * PaidManager.getInstance().
     */
    private static SharedPreferences getDefaultSharedPref(Context context) {
        return PaidManager.getInstance().getPreferences();
    }

    private static String encrypt(String toEncrypt) {
        return toEncrypt;
    }

    private static String decrypt(String toDecrypt) {
        return toDecrypt;
    }

}
