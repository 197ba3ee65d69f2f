// Stand-in for MPAndroidChart 3.0.x's utilities (a renderer, not served here).
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.util.Locale;

public abstract class Utils {

    /** The number rounded to the given decimals, with a "," between thousands when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, separateThousands ? "%,." + digitCount + "f" : "%." + digitCount + "f", number);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
