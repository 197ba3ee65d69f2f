/*
 * Loads native ads for one ad unit into a shared UnifiedNativeAdCache that rows bind from. A
 * successful load puts the ad into the video or the plain slot with a timestamp, sets the loaded
 * flag and tells every callback registered on AdsManager. Binding delegates to AdsUtil with this
 * cache, and bindAdDelayed binds first and then schedules the next load so the cache is refilled
 * for the following row.
 */
package com.midanix;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.midanix.util.AdsUtil;
import com.midanix.util.UnifiedNativeAdCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoader {

    private String adUnitId;
    private AdLoader adLoader;

    private UnifiedNativeAdCache adCache;

    private boolean loaded;
    private Context context;

    public NativeAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        adCache = new UnifiedNativeAdCache();
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Cleared by a caller once the cached ad has been shown.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void loadAd(boolean withVideo) {
        // A null ad unit id skips the request; beyond this check the call reads
        // AdsManager.getInstance(), which must already be set.
        if (adUnitId == null)
            return;

        if (AdsManager.getInstance().isEnabled()) {
                        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

                        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Video and non-video ads go to separate cache slots, each stamped
                                // with the load time in milliseconds.
                                if (unifiedNativeAd.getVideoController().hasVideoContent()) {
                                    adCache.getCacheVideoUNA();
                                    adCache.setCacheVideoUNA(unifiedNativeAd);
                                    adCache.setCacheVideoUNATime(System.currentTimeMillis());
                                } else {
                                    adCache.getCachedUNA();
                                    adCache.setCachedUNA(unifiedNativeAd);
                                    adCache.setCachedUNATime(System.currentTimeMillis());
                                }

                                loaded = true;

                                // Callbacks are notified only after the cache and the flag are
                                // updated, so they see the new ad.
                                AdsManager.getInstance().notifyNativeAdsCache();
                            }
                        });

                        if (withVideo) {
                            // Whether video starts muted follows the user's stored setting, which
                            // is muted by default.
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

    public void bindAd(NativeAdViewHolder holder, boolean withMedia) {
        AdsUtil.bindUnifiedNativeAd(adCache, holder, withMedia);
    }

    public void bindAdDelayed(final NativeAdViewHolder holder, final boolean withMedia) {
        if (holder != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindAd(holder, withMedia);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdsManager.getInstance().getNativeLoader().loadAd(true);
                        }
                    }, 100);
                }
            }, 10);
    }

    private void buildAndLoad(AdLoader.Builder builder) {
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure is only logged with its error code; loaded and the cache keep their
                // previous contents.
                Log.i("Nativeload failed", "" + i);
            }
        }).build();

        adLoader.loadAd(AdsManager.buildAdRequest());
    }
}
