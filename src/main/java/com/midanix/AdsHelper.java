package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads banners for AdsManager; the container shows only while a banner is loaded.
 */
class AdsHelper {

    /**
     * A banner as wide as the activity's screen, in dp.
     */
    AdSize a(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels over density gives dp: 1080 px at density 2.625 is 411 dp wide, 50 dp high.
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }

    /**
     * Does nothing without an ad unit id; otherwise puts a new banner in the layout and loads it.
     */
    void a(final RelativeLayout layout, String adUnitId, AdSize adSize, Context context) {
        // A null layout also returns early, since there is nowhere to put the banner.
        if (layout == null || TextUtils.isEmpty(adUnitId))
            return;

        final AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // The listener is set before loadAd so the first load result is not missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner is removed and the container hidden, so no empty gap remains.
                layout.removeView(adView);
                layout.setVisibility(View.GONE);
            }
        });
        // Clears any earlier banner so each call leaves one AdView in the container.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(AdsManager.buildAdRequest());
    }
}
