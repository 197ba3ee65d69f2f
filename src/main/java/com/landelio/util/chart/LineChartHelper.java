package com.landelio.util.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.d.l;
import com.github.mikephil.charting.d.m;
import com.github.mikephil.charting.g.a.d;
import com.landelio.AppResources;
import com.landelio.bean.MCQTestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a LineChart found in the given view and applies a fixed styling. The left axis is pinned
 * to the range 0 to 100, so plotted values are meant to be percentages.
 */
public class LineChartHelper {
    private final LineChart chart;
    private final Context context;
    private boolean animated =true;

    public LineChartHelper(View view) {
        this.context =view.getContext();
        this.chart = (LineChart) view.findViewById(AppResources.IdRes.lineChart);
        this.chart.setNoDataText("");
        setupChart();
    }

    public LineChart getChart() {
        return chart;
    }

    private void setupChart() {
        // no description text
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().d(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDrawGridBackground(false);

        ChartMarkerView markerView = new ChartMarkerView(context, AppResources.LayoutRes.chartMarker);
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        i xAxis = chart.getXAxis();
        xAxis.a(10f, 10f, 0f);
        xAxis.c(true);
        xAxis.b(true);
        xAxis.a(1f);
        xAxis.g(10f);

        j leftAxis = chart.getAxisLeft();
        j rightAxis = chart.getAxisRight();
        rightAxis.d(false);
        leftAxis.a(10f, 10f, 0f);
        // With the maximum set to 100 and the minimum set to 0 below, the left axis does not
        // auto-scale to the data.
        leftAxis.c(100f);
        leftAxis.b(0f);
        leftAxis.g(10f);
        leftAxis.c(true);
    }

    /**
     * Items whose type is 1 are skipped, but the x position keeps its list index plus one. For
     * types [0,1,0] the points land at x=1 and x=3, leaving a gap at 2.
     */
    public l createLineData(List<MCQTestEntity> data, String label) {
        ArrayList<k> values = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getItemType()!=1) {
                values.add(new k(i + 1, data.get(i).getMarksPercent()));
            }
        }
        m set1 = new m(values, label);
        set1.a(false);
        set1.a(m.a_2.CUBIC_BEZIER);
        set1.a(10f, 5f, 0f);
        set1.b(Color.BLACK);
        set1.g(Color.BLACK);
        set1.f(1f);
        set1.e(3f);
        set1.b(false);
        set1.c(1f);

        set1.a(new DashPathEffect(new float[]{10, 5}, 0f));
        set1.b(15f);
        set1.a(9f);
        set1.b(10f, 5f, 0f);
        set1.c(true);
        set1.a(new com.github.mikephil.charting.e.e() {
            @Override
            public float a(com.github.mikephil.charting.g.b.e dataSet, d dataProvider) {
                // The fill is drawn down to the left axis minimum, which setupChart makes 0.
                return chart.getAxisLeft().t();
            }
        });

        // A drawable fill is used only when the platform SDK level is at least 18. Older versions
        // fall back to a plain black fill colour.
        if (com.github.mikephil.charting.j.i.d() >= 18) {
            Drawable drawable = androidx.core.content.a_2.a(context, AppResources.DrawableRes.chartFill);
            set1.a(drawable);
        } else {
            set1.h(Color.BLACK);
        }

        ArrayList<com.github.mikephil.charting.g.b.e> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        l lineData = new l(dataSets);
        // Each call replaces the chart's data and restarts the animation, so only the most recent
        // data set is shown.
        chart.setData(lineData);
        setupAnimationAndLegend();
        return lineData;
    }

    private void setupAnimationAndLegend() {
        if (animated) {
            chart.a(1500);
        }
        chart.getLegend().a(com.github.mikephil.charting.c.e.b.LINE);
    }

    public void addLimitLine(int limit) {
        // Zero or a negative limit adds nothing. A positive limit removes all existing left-axis
        // limit lines first, so at most one limit line stays on the chart.
        if (limit > 0) {
            g line = new g(limit);
            line.a(2f);
            line.a(10f, 20f, 0f);
            line.a(g.a_2.RIGHT_TOP);
            line.g(10f);
            chart.getAxisLeft().m();
            chart.getAxisLeft().a(line);
        }
    }

    public void release() {
    }
}
