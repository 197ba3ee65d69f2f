package com.alrelor.util;

import com.alrelor.adapter.YTVideoModel;

/**
 * Listeners the app registers with the player manager.
 */
public interface YTListener {

    /**
     * Told of each video the player plays, for the app's history.
     */
    interface OnHistoryListener {
        /**
         * Called for each playVideo(), before or while the video loads.
         */
        void onMaintainHistory(YTVideoModel videoModel);
    }
}
