// Stand-in for the sign-in service's result callback (a sign-in service is not rebuilt).
package com.login.util;

public interface OnLoginCallback {
    void onLoginSuccess();

    void onLoginFailure(Exception ex);
}
