package com.landelio.util.piechart;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels of the screen.
 */
public class DensityUtils {

    public static float toPixels(Context context, float dp) {
        // Scales by the screen density: 16 dp is 32 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
