package com.midanix.util;

/**
 * Told by AdsManager.notifyNativeAdsCache when a native ad has been cached.
 */
public interface AdsCallBack {
    /**
     * Carries no ad, so the listener has to fetch the cached one itself.
     */
    void onNativeAdsCache();
}
