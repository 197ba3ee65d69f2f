package letest.ncertbooks.callbacks;

import android.view.View;

import java.util.ArrayList;

import letest.ncertbooks.model2.Category;

/**
 * Listeners the screens hand to adapters, loaders and the application.
 */
public interface UiCallbacks {

    interface ResultCallback<T> {
        void onResult(T result);
    }

    interface ItemClickListener<T> {
        void onItemClick(View view, T item);
    }

    interface ItemLongClickListener<T> {
        void onItemLongClick(View view, T item);
    }

    /**
     * A category's sub-categories, cached first and then from the server; the practice category
     * (type 1006) comes apart from the list.
     */
    interface DataLoadCallback {
        /**
         * The list leaves out the practice category, which arrives as its own argument.
         */
        void onSuccess(ArrayList<Category> list, Category practiceCategory);

        void onFailure(Exception e);

        /**
         * Called when server data replaces what was shown from the cache.
         */
        void onDataRefreshFromServer(boolean isFirstHit);
    }
}
