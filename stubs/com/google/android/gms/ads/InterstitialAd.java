// Stand-in for Google Mobile Ads' interstitial ad (not served here; an ad service is not rebuilt): no ad ever
// fills, so every load ends, on the main thread, in onAdFailedToLoad(ERROR_CODE_NO_FILL) and none is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false here; the real ad turns true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
