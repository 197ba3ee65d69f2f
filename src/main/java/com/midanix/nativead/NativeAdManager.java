package com.midanix.nativead;

import android.content.Context;

import com.midanix.NativeAdLoader;

/**
 * Holds the shared native-ad loader, set up by AdsManager, and starts its first load.
 */
public class NativeAdManager {

    private static NativeAdManager instance;

    private final NativeAdLoader nativeLoader;

    private NativeAdManager(Context context, String adUnitId) {
        nativeLoader = new NativeAdLoader(context, adUnitId);
    }

    /**
     * Each call replaces the shared instance with a new loader and starts its load at once.
     * Loaders from earlier calls are no longer reachable through getInstance.
     */
    public static NativeAdManager init(Context context, String adUnitId) {
        instance = new NativeAdManager(context, adUnitId);
        instance.nativeLoader.loadAd(true);
        return instance;
    }

    /**
     * Returns null until AdsManager has set up ads.
     */
    public static NativeAdManager getInstance() {
        return instance;
    }

    public NativeAdLoader getNativeLoader() {
        return nativeLoader;
    }

    /**
     * True once the loader reports an ad loaded.
     */
    public boolean isNativeAdCache() {
        return nativeLoader.isLoaded();
    }
}
