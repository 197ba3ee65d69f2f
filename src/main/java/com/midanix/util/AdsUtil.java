package com.midanix.util;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.midanix.NativeAdViewHolder;

public class AdsUtil {

    /**
     * Binds the cached ad (the video one first when media is wanted) to the holder and shows its
     * container; with no ad cached, or no ad view in the layout, the container is hidden.
     */
    public static void bindUnifiedNativeAd(UnifiedNativeAdCache adCache, NativeAdViewHolder holder, boolean withMedia) {
        // Each kind falls back to the other, so a small slot may still get the video ad, and the
        // reverse.
        UnifiedNativeAd ad = withMedia ? adCache.getCacheVideoUNA() : adCache.getCachedUNA();
        if (ad == null)
            ad = withMedia ? adCache.getCachedUNA() : adCache.getCacheVideoUNA();

        // The container is hidden rather than left blank, so a row without an ad takes no room.
        if (ad == null || holder.adView == null) {
            holder.adContainer.setVisibility(View.GONE);
            return;
        }
        setText(holder.adView.getHeadlineView(), ad.getHeadline());
        setText(holder.adView.getBodyView(), ad.getBody());
        setText(holder.adView.getCallToActionView(), ad.getCallToAction());
        holder.adView.setNativeAd(ad);
        holder.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Missing views and views that are not TextViews are skipped, so a layout can leave any of
     * these out.
     */
    private static void setText(View view, String text) {
        if (view instanceof TextView)
            ((TextView) view).setText(text);
    }
}
