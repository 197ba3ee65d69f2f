/*
 * Generic callback interfaces for item clicks, success-or-error results, network loads with loaded
 * and completed hooks, and progress bar start and stop signals.
 */
package gk.lorrara.paid.listeners;

import android.view.View;

public interface PaidResponse {
    interface OnClickListener<T> {
        void onItemClicked(View v, T obj);
    }

    interface Callback<T> {
        void onSuccess(T obj);

        void onError(Exception exception);
    }

    interface NetworkCallback<T> {

        void onDataLoaded();

        void onSuccess(T obj);

        void onError(Exception exception);

        void onCompleted();
    }

    interface Progress {
        void onStartProgressBar();

        void onStopProgressBar();
    }
}
