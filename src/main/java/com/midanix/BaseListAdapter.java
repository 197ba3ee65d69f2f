package com.midanix;

import java.util.List;

/**
 * NativeAdRecyclerAdapter under the name the MCQ library uses.
 */
public abstract class BaseListAdapter extends NativeAdRecyclerAdapter {

    public BaseListAdapter(List list, int layoutInstall, OnLoadMoreListener onLoadMore) {
        // The list is a raw List, so the compiler does not check its element type.
        super(list, layoutInstall, onLoadMore);
    }
}
