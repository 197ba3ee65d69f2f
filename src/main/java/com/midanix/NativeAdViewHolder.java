package com.midanix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Layout guideline
 * tag='unifiedNativeAdView' is the native ad layout
 * tag='ad_media' is the media view layout
 * tag='ad_headline' is the headline, title
 * tag='ad_call_to_action' is the call to action, install button, installation
 * <p>
 * Need to add `android:tag="unifiedNativeAdView"`
 * `android:tag="ad_media"`
 */

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView adView;

    // root of the view
    public RelativeLayout adContainer;

    /**
     * The item view must be a RelativeLayout or the cast throws.
     */
    public NativeAdViewHolder(View itemView) {
        super(itemView);

        adContainer = (RelativeLayout) itemView;
        // Without a view tagged unifiedNativeAdView, adView stays null and no ad fields are set.
        adView = itemView.findViewWithTag("unifiedNativeAdView");

        if (adView != null) {
            if (itemView.findViewWithTag("ad_media") != null) {
                MediaView mediaView = (MediaView) itemView.findViewWithTag("ad_media");
                adView.setMediaView(mediaView);
            } else if (itemView.findViewWithTag("ad_media") != null) {
                adView.setMediaView((MediaView) itemView.findViewWithTag("ad_media"));
            }

            if (itemView.findViewWithTag("ad_headline") != null)
                adView.setHeadlineView(itemView.findViewWithTag("ad_headline"));

            if (itemView.findViewWithTag("ad_call_to_action") != null)
                adView.setCallToActionView(itemView.findViewWithTag("ad_call_to_action"));
        }
    }
}
