package com.midanix.nativead;

import android.app.Activity;
import android.view.View;

import com.midanix.NativeAdViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds the shared cached native ad into an activity's ad layouts and releases them with it.
 */
public class NativeAdsUIUtil {

    /**
     * Weak keys let an activity that is gone be collected along with its list. Only
     * invalidateNativeAds destroys the ad views.
     */
    private static final Map<Activity, List<NativeAdViewHolder>> boundHolders = new WeakHashMap<>();

    /**
     * A small ad is bound without media; without ads set up the container is hidden.
     */
    public static void bindUnifiedNativeAd(Activity activity, NativeAdViewHolder holder, boolean isSmall) {
        if (NativeAdManager.getInstance() == null) {
            holder.adContainer.setVisibility(View.GONE);
            return;
        }
        NativeAdManager.getInstance().getNativeLoader().bindAdDelayed(holder, !isSmall);

        List<NativeAdViewHolder> holders = boundHolders.get(activity);
        // Holders are gathered per activity so one call can release all of them. A holder bound
        // twice is listed twice.
        if (holders == null)
            boundHolders.put(activity, holders = new ArrayList<>());
        holders.add(holder);
    }

    public static void invalidateNativeAds(Activity activity) {
        // Removing first means a second call for the same activity finds nothing and does nothing.
        List<NativeAdViewHolder> holders = boundHolders.remove(activity);
        if (holders != null)
            for (NativeAdViewHolder holder : holders)
                if (holder.adView != null)
                    holder.adView.destroy();
    }
}
