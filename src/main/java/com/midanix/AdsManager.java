/*
 * Coordinates ads for the app. Constructing it with the Application stores it as the static
 * instance that getInstance returns, then creates and starts a RemoteAdConfig. When the config
 * reports that ad unit ids are available, the Mobile Ads SDK is initialized and the interstitial,
 * native and optional app-open managers are built from either the test ids or the stored ids,
 * depending on debugMode. It also holds the page counter that AdsActivity reads, and a keyed map
 * of callbacks that are told when a native ad lands in the cache.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class AdsManager implements RemoteAdConfig.ConfigListener {

    private static AdsManager instance;

    private RemoteAdConfig config;
    private boolean enabled = true;

    private AdsHelper helper;
    private InterstitialAdManager interstitialManager;

    private Context context;
    private Application application;

    private boolean debugMode = false;
    private NativeAdLoader nativeLoader;

    private int pageCount = 0;
    private int adInterval = 8;

    private HashMap<String, AdsCallBack> callbacks = new HashMap<>();

    private boolean nativeEnabled = true;
    private boolean interstitialEnabled = true;
    private boolean appOpenEnabled = true;
    private boolean bannerEnabled = true;

    private String appId;

    private AppOpenManager appOpenManager;
    private NativeAdManager nativeAdManager;

    private AdsManager() {
    }

    /**
     * Each construction replaces the static instance, so getInstance returns the most recently
     * built manager.
     */
    public AdsManager(Application application, boolean debugMode, String appId) {
        this.debugMode = debugMode;
        init(application, appId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getPageCount() {
        return pageCount;
    }

    public AdsManager setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public InterstitialAdManager getInterstitialManager() {
        return interstitialManager;
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public void showBanner(RelativeLayout layout, Activity activity) {

        ensureConfigLoaded();

        // Nothing is shown while enabled is false; debugMode selects the test banner id over the
        // stored one, which stays null until a remote fetch has stored it.
        if (enabled)
            helper.a(layout,
                    debugMode ? config.getTestBannerId() : config.getBannerId(),
                    helper.a(activity), context);
    }

    public boolean isVideoMuted() {
        // Defaults to muted when the preference has never been written.
        return getPreferences(context)
                .getBoolean("video_ads_mute_setting", true);
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("5E62EBE064E4C61119FB0CB9A7DB46DB");
        builder.addTestDevice("2C502BDCCFA0DF20E4CD1D517A6185DB");
        builder.addTestDevice("A33A4581C994482CD90FB4F780716B11");
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        return builder.build();
    }

    public SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    static boolean isNullOrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    public NativeAdLoader getNativeLoader() {
        return nativeLoader;
    }

    public void registerCallback(String key, AdsCallBack callback) {
        callbacks.put(key, callback);
    }

    public void unregisterCallback(String key) {
        callbacks.remove(key);
    }

    public void notifyNativeAdsCache() {
        if (callbacks != null && callbacks.size() > 0) {
            // Iterating over a copy of the keys lets a callback register or unregister others
            // without a ConcurrentModificationException, and the null check skips keys removed in
            // the meantime.
            String[] keysArray =
                    callbacks.keySet().toArray(new String[callbacks.keySet().size()]);

            for (String key : keysArray) {
                if (callbacks.get(key) != null)
                    callbacks.get(key).onNativeAdsCache();
            }
        }
    }

    private void init(Application application, String appId) {
        // start runs inside the constructor, and when ids are already stored it calls
        // onConfigLoaded synchronously, so initAds can run before helper is assigned.
        instance = this;
        context = application;
        this.application = application;
        this.appId = appId;

        config = new RemoteAdConfig(application, this, appId);
        config.start();

        helper = new AdsHelper();
    }

    // this method starts loading the config if it has not been loaded yet
    private void ensureConfigLoaded() {
        if (!config.isFirstLoad()) {
            config.start();
        }
    }

    @Override
    public void onConfigLoaded() {
        // This can run more than once, for instance when showBanner restarts the config before the
        // first fetch has finished, and each run builds new managers in place of the old ones.
        initAds();
    }

    private void initAds() {
        MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });

        interstitialManager = new InterstitialAdManager(context, debugMode ? config.getTestInterstitialId() : config.getInterstitialId());

        nativeAdManager = NativeAdManager.init(context, (debugMode ? config.getTestNativeId() : config.getNativeId()));
        nativeLoader = nativeAdManager.getNativeLoader();
        // The app-open manager is built only when the stored production app-open id is non-empty,
        // even in debug mode, where the test id is then passed instead.
        if (!TextUtils.isEmpty(config.getAppOpenId())) {
            appOpenManager = new AppOpenManager(application, (debugMode ? config.getTestAppOpenId() : config.getAppOpenId()));
        }
    }
}
