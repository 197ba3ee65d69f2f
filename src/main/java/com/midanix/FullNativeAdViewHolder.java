/*
 * Extends the base native-ad holder by attaching the star rating, body, icon, price, store and
 * advertiser views to the ad view, each found by its tag in the row layout.
 */
package com.midanix;

import android.view.View;

public class FullNativeAdViewHolder extends NativeAdViewHolder {

    public FullNativeAdViewHolder(View itemView) {
        // adView comes from the base constructor and is null when no view is tagged
        // unifiedNativeAdView, so a layout using any of the tags below must also carry that tag.
        super(itemView);

        // these fields are optional, so won't throw exception if they are not found in XML
        if (itemView.findViewWithTag("ad_stars") != null)
            adView.setStarRatingView(itemView.findViewWithTag("ad_stars"));

        if (itemView.findViewWithTag("ad_body") != null)
            adView.setBodyView(itemView.findViewWithTag("ad_body"));

        if (itemView.findViewWithTag("ad_icon") != null)
            adView.setIconView(itemView.findViewWithTag("ad_icon"));

        if (itemView.findViewWithTag("ad_price") != null)
            adView.setPriceView(itemView.findViewWithTag("ad_price"));

        if (itemView.findViewWithTag("ad_store") != null)
            adView.setStoreView(itemView.findViewWithTag("ad_store"));

        if (itemView.findViewWithTag("ad_advertiser") != null)
            adView.setAdvertiserView(itemView.findViewWithTag("ad_advertiser"));
    }
}
