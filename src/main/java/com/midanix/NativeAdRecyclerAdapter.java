/*
 * Builds each ad row by inflating the layoutInstall resource into a NativeAdRowLayout and wrapping
 * it in a FullNativeAdViewHolder. Binding an ad row schedules a bind from the shared native cache
 * and then a reload that refills it. Binding the last position asks the OnLoadMoreListener for
 * more items.
 */
package com.midanix;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.model.base.BaseDataModel;

import java.util.List;

/**
 * Adapter that shows native ads in rows whose BaseDataModel has model id 1 and delegates all other rows
 * to the subclass.
 */
public abstract class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List list;

    private int layoutInstall;
    private int layoutContent;

    Handler handler = new Handler();

    private OnLoadMoreListener onLoadMore;

    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_NATIVE_AD = 1;

    @Deprecated
    protected NativeAdRecyclerAdapter(List list, int layoutInstall, int layoutContent, Context context, OnLoadMoreListener onLoadMore) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.layoutContent = layoutContent;
        this.onLoadMore = onLoadMore;

        // Only this constructor starts loading an ad up front, and only when AdsManager and its
        // native loader already exist; the other constructor leaves layoutContent unset and waits
        // for the first ad row to be bound.
        if (AdsManager.getInstance() != null)
            if (AdsManager.getInstance().getNativeLoader() != null) {
                AdsManager.getInstance().getNativeLoader().loadAd(true);
            }
    }

    @Deprecated
    public NativeAdRecyclerAdapter(List list, int layoutInstall, OnLoadMoreListener onLoadMore) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.onLoadMore = onLoadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_NATIVE_AD:
                RelativeLayout layout = new NativeAdRowLayout(parent.getContext());

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutInstall, parent, false);

                // The new row layout is emptied before the inflated ad layout is added as its only
                // child, and the holder then looks up its tagged views inside it.
                layout.removeAllViews();

                layout.addView(view);

                return new FullNativeAdViewHolder(layout);
            default:
                return onAbstractCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FullNativeAdViewHolder) {

            final FullNativeAdViewHolder adHolder = (FullNativeAdViewHolder) holder;

            if (AdsManager.getInstance() != null)
                if (AdsManager.getInstance().getNativeLoader() != null) {
                    // Both tasks use a 100 ms delay and the bind is posted first, so the row is
                    // bound from the current cache before the refill load starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // bind the cached ad
                            AdsManager.getInstance().getNativeLoader().bindAd(adHolder, true);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdsManager.getInstance().getNativeLoader().loadAd(true);
                        }
                    }, 100);
                }
        } else
            onAbstractBindViewHolder(holder, position);

        // The callback fires every time the last position is bound, for example position 19 of a
        // 20-item list, so the listener may be called again when that row is rebound.
        if (onLoadMore != null)
            if (position == list.size() - 1) {
                onLoadMore.onLoadMore();
            }
    }

    /**
     * Subclass holders must not be FullNativeAdViewHolder instances, because onBindViewHolder
     * treats any such holder as an ad row.
     */
    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int itemType = ITEM_NORMAL;

        // Positions beyond the list, or non-BaseDataModel entries, are treated as normal rows.
        if (list != null && list.size() > position) {
            if (list.get(position) instanceof BaseDataModel) {
                BaseDataModel item = (BaseDataModel) list.get(position);

                // For example, a list holding a model with id 0 and then one with id 1 yields
                // types 0 and 1, so only the second row shows an ad.
                if (item != null && item.getModelId() == 1) {
                    itemType = ITEM_NATIVE_AD;
                }
            }
        }

        return itemType;
    }
}
