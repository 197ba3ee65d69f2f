/*
 * Shows the value of a highlighted chart point in a small marker view. refreshContent writes the
 * number into the marker's text view before the MarkerView base class handles the entry, and
 * getOffset places the marker centered above the touched point.
 */
package com.landelio.util.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.landelio.AppResources;

public class ChartMarkerView extends MarkerView {

    private final TextView valueText;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.valueText = (TextView) findViewById(AppResources.IdRes.markerValue);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // CandleEntry values are shown by their high value rather than the y value.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // The high is formatted with zero decimal places, so a high of 42.7 is shown rounded,
            // with no fraction.
            this.valueText.setText(Utils.formatNumber(ce.getHigh(),0,true));
        } else {
            this.valueText.setText(Utils.formatNumber(e.getY(),0,true));
        }
        // Called after the text is set, so the base class measures and lays out the marker using
        // the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's
        // bottom-center on the point. For example, a 100x40 view gets the offset (-50, -40).
        return new MPPointF(-(getWidth()/2), -getHeight());
    }
}
