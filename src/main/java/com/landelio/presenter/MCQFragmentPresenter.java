package com.landelio.presenter;

import android.app.Activity;

import com.landelio.listeners.BaseListener;

/**
 * Presenter of the category fragments: reads the category property of the fragment's arguments
 * and lets the fragment build its UI.
 */
public class MCQFragmentPresenter extends MCQBaseFragmentPresenter {

    /**
     * Final, so the presenter always calls back the view it was built with, for as long as it
     * lives.
     */
    private final BaseListener.View view;

    public MCQFragmentPresenter(Activity activity, BaseListener.View view) {
        super(activity);
        this.view = view;
    }

    @Override
    protected void initializeUI() {
        view.initUI();
    }
}
