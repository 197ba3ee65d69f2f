package gk.lorrara.paid.util;

/**
 * Told when a screen of the paid-section entry flow finishes.
 */
public interface OnActionCallBack {
    /**
     * Runs when the screen finishes.
     */
    void onSuccess();

    /**
     * Runs with the cause when the screen fails.
     */
    void onFailure(Exception e);
}
