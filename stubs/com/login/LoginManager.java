// Stand-in for the sign-in service's client (a sign-in service is not rebuilt): nobody signs in through it.
// The signed-in user is what its preferences hold (written with LoginUtil.updatePref and the set...Complete
// calls); launch reports success to the callbacks only when such a user is registered, else failure.
package com.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.config.config.ConfigManager;
import com.login.util.OnLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {
    private static LoginManager instance;
    private final Context context;
    private final List<OnLoginCallback> callbacks = new ArrayList<>();

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginManager init(Context context, ConfigManager configManager) {
        instance = new LoginManager(context);
        return instance;
    }

    /** The manager made by the last init, or null before it. */
    public static LoginManager getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("login_manager", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public LoginManager setFlags(boolean first, boolean second) {
        return this;
    }

    public LoginManager addCallback(OnLoginCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public String getAutoId() {
        return getPreferences().getString("auto_id", null);
    }

    public String getUserName() {
        return getPreferences().getString("userName", null);
    }

    public String getUserEmail() {
        return getPreferences().getString("userEmail", null);
    }

    public String getPhotoUrl() {
        return getPreferences().getString("photoUrl", null);
    }

    public boolean isRegComplete() {
        return getPreferences().getBoolean("reg_complete", false);
    }

    public void setRegComplete(boolean complete) {
        getPreferences().edit().putBoolean("reg_complete", complete).apply();
    }

    public void setLogComplete(boolean complete) {
        getPreferences().edit().putBoolean("log_complete", complete).apply();
    }

    public void launch(Context context, boolean isUpdateProfile) {
        for (OnLoginCallback callback : new ArrayList<>(callbacks)) {
            if (isRegComplete() && getAutoId() != null) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailure(new Exception("No user signed in"));
            }
        }
    }
}
