/*
 * Gates an action behind sign-in. If PaidManager reports a user, the action runs at once;
 * otherwise it goes to the app's login callback to run after login, and if the app set no
 * callback, a toast asks the user to log in. Exceptions from the action are logged, not thrown,
 * because it may run later from inside the callback.
 */
package gk.lorrara.paid.util;

import android.app.Activity;

import lorrara.paid.PaidManager;

import java.util.concurrent.Callable;

/**
 * Runs an action that needs a signed-in user: at once, or after the app's login succeeds.
 */
public class Login {

    public static void handleLogin(Activity activity, final Callable<Void> action) {
        if (PaidManager.isLoggedIn()) {
            call(action);
        } else if (PaidManager.getInstance(activity).getLoginCallback() != null) {
            PaidManager.getInstance(activity).getLoginCallback().openLoginWindow(activity, () -> call(action));
        } else {
            SupportUtil.showToastCentre(activity, "Please login first.");
        }
    }

    private static void call(Callable<Void> action) {
        try {
            action.call();
        } catch (Exception e) {
            Logger.e("handleLogin", e.toString());
        }
    }
}
