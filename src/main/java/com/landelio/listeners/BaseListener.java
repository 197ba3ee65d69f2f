package com.landelio.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Contracts between the screens and their presenters: the presenter reads the arguments, checks
 * them and then asks the view to build its UI.
 */
public interface BaseListener {

    interface View {
        void initUI();
    }

    /**
     * Presenter reads its arguments from an Intent, Fragment from a Bundle; otherwise the two
     * contracts match.
     */
    interface Presenter {
        void load(Activity activity);

        void setArguments(Intent intent, String params);

        /**
         * Varargs, so callers pass any mix of values to check.
         */
        boolean validate(Object... args);
    }

    interface Fragment {
        void load(Activity activity);

        void setArguments(Bundle bundle);

        void validateUI();

        boolean validate(Object... args);
    }
}
