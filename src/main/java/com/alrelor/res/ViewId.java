package com.alrelor.res;

import com.alrelor.R;

/**
 * Views of the video screens, by the names the code uses.
 */
public class ViewId {
    /**
     * A screen whose layout lacks one of these ids gets null from findViewById.
     */
    public static final int bannerContainer = R.id.rl_adsview;
    public static final int toolbar = R.id.toolbar;
    public static final int errorView = R.id.rl_playlist;
    public static final int recyclerView = R.id.rv_list;
    public static final int refreshLayout = R.id.swipeRefresh;
    public static final int searchEditText = R.id.et_search;
    public static final int progressBar = R.id.progress_bar;
}
