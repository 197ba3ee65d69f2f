/*
 * Loads one native ad for a single holder, using the ad unit id and context of an existing
 * NativeAdLoader but its own cache, and binds the ad to that holder as soon as it arrives. Unlike
 * NativeAdLoader, it neither sets a loaded flag nor notifies AdsManager callbacks.
 */
package com.midanix;

import android.text.TextUtils;

import com.midanix.util.AdsUtil;
import com.midanix.util.UnifiedNativeAdCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdRetryLoader {

    private AdLoader adLoader;

    private UnifiedNativeAdCache adCache;

    private boolean withVideo;
    private boolean withMedia;
    private NativeAdLoader nativeAdLoader;

    private int retryCount = 0;

    private NativeAdViewHolder holder;

    /**
     * Loads a native ad with its own cache and binds it to the given holder.
     */
    public NativeAdRetryLoader(NativeAdLoader nativeAdLoader, boolean withVideo, NativeAdViewHolder holder, boolean withMedia) {
        this.nativeAdLoader = nativeAdLoader;
        this.withVideo = withVideo;
        this.holder = holder;
        this.withMedia = withMedia;

        // With a null loader or a null holder nothing is created or requested, and the cache stays
        // null.
        if (nativeAdLoader != null && holder != null) {
            adCache = new UnifiedNativeAdCache();
            loadAd();
        }
    }

    private void loadAd() {
        // The request is skipped when the loader has a null or empty ad unit id or no context.
        if (!TextUtils.isEmpty(nativeAdLoader.getAdUnitId()) && nativeAdLoader.getContext() != null) {
            AdLoader.Builder builder = new AdLoader.Builder(nativeAdLoader.getContext(), nativeAdLoader.getAdUnitId());
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Video ads go to the video slot and others to the plain slot, each stamped
                    // with the load time, and then the holder is bound from this cache with the
                    // chosen media setting.
                    if (unifiedNativeAd.getVideoController().hasVideoContent()) {
                        adCache.getCacheVideoUNA();
                        adCache.setCacheVideoUNA(unifiedNativeAd);
                        adCache.setCacheVideoUNATime(System.currentTimeMillis());
                    } else {
                        adCache.getCachedUNA();
                        adCache.setCachedUNA(unifiedNativeAd);
                        adCache.setCachedUNATime(System.currentTimeMillis());
                    }

                    if (holder != null)
                        AdsUtil.bindUnifiedNativeAd(adCache, holder, withMedia);
                }
            });

            if (withVideo) {
                VideoOptions videoOptions =
                        new VideoOptions.Builder()
                                .setStartMuted(AdsManager.getInstance().isVideoMuted())
                                .build();

                builder.withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions).build());
            }

            buildAndLoad(builder);
        }
    }

    private void buildAndLoad(AdLoader.Builder builder) {
        // The built AdLoader replaces any earlier one in adLoader and loads with the shared
        // request from AdsManager.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (NativeAdRetryLoader.this.retryCount < 0) {
                    retryCount = retryCount + 1;
                    buildAndLoad(builder);
                }
            }
        }).build();
        adLoader.loadAd(AdsManager.buildAdRequest());
    }
}
