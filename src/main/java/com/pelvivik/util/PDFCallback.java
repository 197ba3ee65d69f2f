package com.pelvivik.util;

import java.util.ArrayList;

/**
 * Listeners of the PDF library.
 */
public interface PDFCallback {

    interface LastUpdateListener {
    }

    interface BookmarkUpdateListener {
        /**
         * @param pages the bookmarked pages of the PDF, in page order
         */
        void onBookmarkUpdate(int id, ArrayList<String> pages);
    }

    interface StatsListener {
        void onStatsUpdated();
    }

    /**
     * Has only a success call; no failure is passed through it.
     */
    interface Status<T> {
        void onSuccess(T response);
    }
}
