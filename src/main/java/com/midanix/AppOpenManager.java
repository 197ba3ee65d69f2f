/*
 * Registers itself for every activity's lifecycle and starts loading one app-open ad at
 * construction. The loaded ad waits in appOpenAd until an activity starts. That start shows it,
 * clears the field so the ad shows at most once, and begins the next load. The other lifecycle
 * callbacks do nothing.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it when the next activity starts, then loads the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final String adUnitId;
    private AppOpenAd appOpenAd;

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        // Loads right away, so an ad can be ready before the first activity starts.
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, adUnitId, AdsManager.buildAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Only success is handled, so a failed load leaves appOpenAd null and
                        // later starts show nothing.
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared before the reload so the ad just shown is not shown again on the next start.
            appOpenAd = null;
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
