package com.midanix;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout a list wraps its native-ad row in (the row's NativeAdViewHolder container).
 * A list lays out its gone rows too, so a row hidden for want of an ad measures to nothing and
 * takes no room in the list.
 */
public class NativeAdRowLayout extends RelativeLayout {

    public NativeAdRowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipping super leaves the children unmeasured, so a gone row reports 0 by 0 whatever the
        // specs ask.
        if (getVisibility() == GONE)
            setMeasuredDimension(0, 0);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
