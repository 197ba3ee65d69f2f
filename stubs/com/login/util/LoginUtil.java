// Stand-in for the sign-in service's helpers (a sign-in service is not rebuilt): the saved login details are
// the login manager's preferences; the user image is loaded with Picasso, made round.
package com.login.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.login.LoginManager;
import com.squareup.picasso.Picasso;

public class LoginUtil {

    /** Saves one login detail; a null value removes it. Needs LoginManager.init first. */
    public static void updatePref(String key, String value) {
        LoginManager.getInstance().getPreferences().edit().putString(key, value).apply();
    }

    public static void loadUserImage(String photoUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(photoUrl)) {
            Picasso.get().load(photoUrl).transform(new CircleTransform()).into(imageView);
        }
    }
}
