package com.alrelor.adapter;

/**
 * The screen behind a paged list: the list's retry button asks it for the failed page again.
 */
public interface PaginationAdapterCallback {
    /**
     * Called after the footer has switched back to its progress bar.
     */
    void retryPageLoad();
}
