/*
 * Keeps the signed-in user's id, name, image, email and a login-complete flag in one private
 * SharedPreferences file named from the package name. A single instance bound to the application
 * context serves every caller. The setters write and return this, so calls chain, for example
 * getInstance(c).setUserId(id).setUserName(n). The getters return an empty string, or false, when
 * nothing has been stored.
 */
package gk.lorrara.paid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user as the app hands it to the paid module, kept in the module's preferences.
 */
public class PaidLoginDetail {
    private static PaidLoginDetail instance;
    private final SharedPreferences preferences;

    private PaidLoginDetail(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_advance_mcq", Context.MODE_PRIVATE);
    }

    public static synchronized PaidLoginDetail getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to a screen.
            instance = new PaidLoginDetail(context.getApplicationContext());
        }
        return instance;
    }

    private PaidLoginDetail put(String key, String value) {
        // apply() writes to disk in the background and returns at once; a get that follows already
        // sees the new value in memory.
        preferences.edit().putString(key, value).apply();
        return this;
    }

    public boolean isLoginComplete() {
        return preferences.getBoolean("paid_login_complete", false);
    }

    public PaidLoginDetail setLoginComplete(boolean loginComplete) {
        preferences.edit().putBoolean("paid_login_complete", loginComplete).apply();
        return this;
    }

    public String getUserId() {
        return preferences.getString("paid_user_id", "");
    }

    public PaidLoginDetail setUserId(String userId) {
        return put("paid_user_id", userId);
    }

    public String getUserName() {
        return preferences.getString("paid_user_name", "");
    }

    public PaidLoginDetail setUserName(String userName) {
        return put("paid_user_name", userName);
    }

    public String getUserImage() {
        return preferences.getString("paid_user_image", "");
    }

    public PaidLoginDetail setUserImage(String userImage) {
        return put("paid_user_image", userImage);
    }

    public String getEmailId() {
        return preferences.getString("paid_email_id", "");
    }

    public PaidLoginDetail setEmailId(String emailId) {
        return put("paid_email_id", emailId);
    }
}
