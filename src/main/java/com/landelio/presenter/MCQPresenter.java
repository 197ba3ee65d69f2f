package com.landelio.presenter;

import com.landelio.listeners.BaseListener;

/**
 * Presenter of the category screens: reads the category property and lets the screen build its
 * tabs.
 */
public class MCQPresenter extends MCQBasePresenter {

    /**
     * The activity must implement BaseListener.View, or the cast throws ClassCastException.
     */
    @Override
    protected void initializeUI() {
        ((BaseListener.View) activity).initUI();
    }
}
