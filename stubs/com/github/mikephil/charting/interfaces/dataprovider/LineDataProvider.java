// Stand-in for MPAndroidChart 3.0.x's line data provider interface (a renderer, not served here).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
