// Stand-in for MPAndroidChart 3.0.x's highlighted value (a renderer, not served here; nothing is highlighted).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
