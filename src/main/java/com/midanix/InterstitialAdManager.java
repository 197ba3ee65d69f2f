package com.midanix;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loaded; a shown one is replaced by a new load when it closes.
 */
public class InterstitialAdManager {

    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Context context, String adUnitId) {
        // Without an id the ad stays null and showAd always returns false.
        if (TextUtils.isEmpty(adUnitId))
            return;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing a shown ad starts the next load, so one can be ready for the next back
                // press.
                interstitialAd.loadAd(AdsManager.buildAdRequest());
            }
        });
        interstitialAd.loadAd(AdsManager.buildAdRequest());
    }

    /**
     * Shows the interstitial if one is loaded and tells whether it did.
     */
    public boolean showAd() {
        // isLoaded is false while a load is still running, so an early call shows nothing.
        if (interstitialAd == null || !interstitialAd.isLoaded())
            return false;
        interstitialAd.show();
        return true;
    }
}
