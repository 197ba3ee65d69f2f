package com.landelio.util.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.f.c;
import com.github.mikephil.charting.j.i;
import com.landelio.AppResources;

/**
 * Marker popup that shows the highlighted entry's value with no decimal places.
 */
public class ChartMarkerView extends h {

    private final TextView valueText;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.valueText = (TextView) findViewById(AppResources.IdRes.markerValue);
    }

    @Override
    public void a(k e, c highlight) {
        // Entries of the subclass d.h are shown using their own a() value rather than the y value
        // given by b().
        if (e instanceof com.github.mikephil.charting.d.h) {
            com.github.mikephil.charting.d.h ce = (com.github.mikephil.charting.d.h) e;
            this.valueText.setText(i.a(ce.a(),0,true));
        } else {
            this.valueText.setText(i.a(e.b(),0,true));
        }
        super.a(e, highlight);
    }

    @Override
    public com.github.mikephil.charting.j.e getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // just above the touched point.
        return new com.github.mikephil.charting.j.e(-(getWidth()/2), -getHeight());
    }
}
