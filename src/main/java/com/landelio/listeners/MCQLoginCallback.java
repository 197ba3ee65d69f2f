/*
 * Lets the host app report whether a user is logged in and open a login window, with success
 * reported back through LoginSuccessful.
 */
package com.landelio.listeners;

import android.content.Context;

public interface MCQLoginCallback {
    boolean onLoginStatus();

    void openLoginWindow(Context context, LoginSuccessful listener);

    interface LoginSuccessful {
        void onLoginSuccessful(boolean isLoginSuccess);
    }
}
