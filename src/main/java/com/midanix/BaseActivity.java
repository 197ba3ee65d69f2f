package com.midanix;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the ad screens: going back shows the interstitial when one is ready.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (AdsManager.getInstance() != null && AdsManager.getInstance().getInterstitialManager() != null)
            AdsManager.getInstance().getInterstitialManager().showAd();
        // super runs either way, so the screen closes whether or not the ad showed.
        super.onBackPressed();
    }
}
