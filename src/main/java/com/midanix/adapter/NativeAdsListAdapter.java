package com.midanix.adapter;

import android.app.Activity;

import com.midanix.NativeAdRecyclerAdapter;
import com.midanix.OnLoadMoreListener;

import java.util.List;

/**
 * NativeAdRecyclerAdapter that starts loading a native ad when it is made.
 */
public abstract class NativeAdsListAdapter extends NativeAdRecyclerAdapter {

    public NativeAdsListAdapter(Activity activity, List list, int layoutInstall, OnLoadMoreListener onLoadMore) {
        // Forwards list, layout and listener with the activity moved after them; the second layout
        // argument is always 0.
        super(list, layoutInstall, 0, activity, onLoadMore);
    }
}
