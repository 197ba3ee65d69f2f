/*
 * Holds the latest video and non-video native ad with plain getters and setters.
 * AdsUtil.bindUnifiedNativeAd reads both slots and falls back from the preferred one to the other
 * when it is null.
 */
package com.midanix.util;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The last loaded video and non-video native ads, each with its load time.
 */
public class UnifiedNativeAdCache {

    /**
     * Both ad slots start null and stay null until a load stores an ad, so readers must handle
     * null.
     */
    private UnifiedNativeAd cachedUNA;
    private long cachedUNATime;
    private UnifiedNativeAd cacheVideoUNA;
    private long cacheVideoUNATime;

    public UnifiedNativeAd getCachedUNA() {
        return cachedUNA;
    }

    public void setCachedUNA(UnifiedNativeAd cachedUNA) {
        this.cachedUNA = cachedUNA;
    }

    public void setCachedUNATime(long cachedUNATime) {
        this.cachedUNATime = cachedUNATime;
    }

    public UnifiedNativeAd getCacheVideoUNA() {
        return cacheVideoUNA;
    }

    public void setCacheVideoUNA(UnifiedNativeAd cacheVideoUNA) {
        this.cacheVideoUNA = cacheVideoUNA;
    }

    public void setCacheVideoUNATime(long cacheVideoUNATime) {
        this.cacheVideoUNATime = cacheVideoUNATime;
    }
}
