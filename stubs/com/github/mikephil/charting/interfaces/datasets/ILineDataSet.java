// Stand-in for MPAndroidChart 3.0.x's line data set interface (a renderer, not served here).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
