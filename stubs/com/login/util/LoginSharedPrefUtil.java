// Stand-in for the sign-in service's app-side preferences (a sign-in service is not rebuilt): a preferences
// file of its own beside the login manager's, read and written for real. Needs LoginManager.init first.
package com.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.login.LoginManager;

public class LoginSharedPrefUtil {

    private static SharedPreferences preferences() {
        return LoginManager.getInstance().getContext().getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
