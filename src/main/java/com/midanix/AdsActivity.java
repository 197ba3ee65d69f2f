/*
 * Screen base that counts each created page in AdsManager and paces back navigation against the ad
 * interval, resetting the count when the interval is reached.
 */
package com.midanix;

import android.os.Bundle;

public class AdsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setPageCount(AdsManager.getInstance().getPageCount() + 1);
    }

    @Override
    public void onBackPressed() {
        if (AdsManager.getInstance() != null) {
            // With the default interval of 8, back takes the superclass path only once eight of
            // these screens have been created since the last reset; before that it just finishes.
            if (AdsManager.getInstance().getAdInterval() <= AdsManager.getInstance().getPageCount()) {
                super.onBackPressed();
                AdsManager.getInstance().setPageCount(0);
            } else
                finish();
        } else
            finish();
    }
}
