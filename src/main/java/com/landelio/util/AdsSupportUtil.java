/*
 * Shows a native ad inside a given container. After a 10 ms post to the main thread, it inflates
 * the supplied layout into the container, replacing whatever the container held, and binds an ad
 * to it. Nothing happens when the ad manager has no instance, or when the activity or container is
 * null.
 */
package com.landelio.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.midanix.AdsManager;
import com.midanix.FullNativeAdViewHolder;
import com.midanix.NativeAdViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;

public class AdsSupportUtil {
    public static void loadNativeAds(final Activity activity, RelativeLayout rlNativeAd, int layoutRes, boolean isSmall) {
        if (AdsManager.getInstance() != null && activity != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlNativeAd != null)
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, getNative(rlNativeAd, layoutRes), isSmall);
                }
            }, 10);
        }
    }

    private static NativeAdViewHolder getNative(RelativeLayout container, int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with no parent, so the layout attributes on the resource's root element are not
        // applied.
        View adLayout = inflater.inflate(layoutRes, null, false);
        container.removeAllViews();
        container.addView(adLayout);
        return new FullNativeAdViewHolder(container);
    }
}
