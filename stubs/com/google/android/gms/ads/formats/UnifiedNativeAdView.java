// Stand-in for Google Mobile Ads' native ad container view (not served here): a plain FrameLayout that
// keeps the asset views it is given; no ad is ever bound to them.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class UnifiedNativeAdView extends FrameLayout {
    private final Map<String, View> assetViews = new HashMap<>();

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
        assetViews.put("media", view);
    }

    public void setHeadlineView(View view) {
        assetViews.put("headline", view);
    }

    public void setCallToActionView(View view) {
        assetViews.put("call_to_action", view);
    }

    public void setStarRatingView(View view) {
        assetViews.put("star_rating", view);
    }

    public void setBodyView(View view) {
        assetViews.put("body", view);
    }

    public void setIconView(View view) {
        assetViews.put("icon", view);
    }

    public void setPriceView(View view) {
        assetViews.put("price", view);
    }

    public void setStoreView(View view) {
        assetViews.put("store", view);
    }

    public void setAdvertiserView(View view) {
        assetViews.put("advertiser", view);
    }

    public View getHeadlineView() {
        return assetViews.get("headline");
    }

    public View getBodyView() {
        return assetViews.get("body");
    }

    public View getCallToActionView() {
        return assetViews.get("call_to_action");
    }

    /**
     * Ignores the ad, unlike Google Mobile Ads, which registers it with this view for impression
     * and click tracking.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }

    public void destroy() {
        assetViews.clear();
    }
}
