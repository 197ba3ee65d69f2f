/*
 * Groups small callback interfaces under one name, so callers implement Response.Callback and the
 * others; none of them share state.
 */
package com.helper.callback;

import android.view.View;

/**
 * Callback interfaces shared by the libraries and the app.
 */
public interface Response {

    interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }

    interface OnDeleteListener {
        void onRemoveItemFromList(int position);
    }

    interface OnListClickListener<T> {
        void onItemClicked(View view, T item);

        void onDeleteClicked(View view, int position, T item);
    }

    interface SlideListener {
        void onSlideUp();

        void onSlideDown();
    }
}
