package com.landelio.listeners;

import android.widget.RelativeLayout;

/**
 * Lets the host app show its rating prompt in a container of an SDK screen.
 */
public interface MCQRatingListener {
    /**
     * The container belongs to the SDK screen; the host adds its own views into it.
     */
    void setRatingView(RelativeLayout relativeLayout);
}
