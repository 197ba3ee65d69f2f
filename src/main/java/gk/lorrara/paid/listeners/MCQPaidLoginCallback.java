/*
 * Contract for checking login state and opening login or profile screens, with a callback once
 * login succeeds.
 */
package gk.lorrara.paid.listeners;

import android.content.Context;

public interface MCQPaidLoginCallback {

    interface LoginSuccessful {
        void onLoginSuccessful();
    }

    boolean getLoginStatus();

    void openLoginWindow(Context context, LoginSuccessful loginSuccessful);

    void openProfileWindow(Context context, boolean isOpenPurchasedMock);
}
