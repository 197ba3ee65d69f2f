package com.alrelor.res;

import com.alrelor.R;

/**
 * Layouts of the video screens, by the names the code uses.
 */
public class LayoutId {
    /**
     * Both layouts must hold the views of ViewId that their screens look up.
     */
    public static final int playlistLayout = R.layout.activity_yt_channel_playlist;
    public static final int searchLayout = R.layout.activity_yt_search;
}
