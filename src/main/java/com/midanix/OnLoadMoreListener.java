/*
 * Called by NativeAdRecyclerAdapter when its last row is bound.
 */
package com.midanix;

public interface OnLoadMoreListener {
    void onLoadMore();
}
