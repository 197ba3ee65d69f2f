/*
 * Styles a line chart found inside a given view and fills it with percentage marks taken from test
 * entities. The constructor configures the chart once: a white background, a value marker, drag
 * and zoom, a left axis fixed to 0–100 and no right axis. createLineData then builds one dashed
 * cubic-curve data set from the entities, attaches it to the chart, starts the x animation and
 * sets the legend form. addLimitLine can be called separately to draw a single dashed threshold
 * line on the left axis.
 */
package com.landelio.util.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.landelio.AppResources;
import com.landelio.bean.MCQTestEntity;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {
    private final LineChart chart;
    private final Context context;
    /**
     * Private, and no code in this class assigns it again, so every createLineData call animates.
     */
    private boolean animated =true;

    public LineChartHelper(View view) {
        this.context =view.getContext();
        this.chart = (LineChart) view.findViewById(AppResources.IdRes.lineChart);
        // An empty no-data text keeps the chart blank, rather than showing a message, until
        // createLineData supplies data.
        this.chart.setNoDataText("");
        setupChart();
    }

    public LineChart getChart() {
        return chart;
    }

    private void setupChart() {
        // no description text
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDrawGridBackground(false);

        // The marker shows the highlighted value. Linking it to the chart lets it be kept within
        // the chart's bounds.
        ChartMarkerView markerView = new ChartMarkerView(context, AppResources.LayoutRes.chartMarker);
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(true);
        // A granularity of 1 keeps x labels on whole steps, which matches the integer positions
        // createLineData assigns to entries.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The 0–100 range fits the percentage marks that createLineData plots. The fill formatter
        // below reads this minimum.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10f);
        leftAxis.setDrawLabels(true);
    }

    /**
     * Builds a new data set on every call and installs it with setData, so the chart shows only
     * the most recent list.
     */
    public LineData createLineData(List<MCQTestEntity> data, String label) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Items with item type 1 are left out, but x still comes from the list index plus one,
            // so skipped items leave gaps. For example, types [0, 1, 0] plot points at x=1 and
            // x=3.
            if(data.get(i).getItemType()!=1) {
                values.add(new Entry(i + 1, data.get(i).getMarksPercent()));
            }
        }
        LineDataSet set1 = new LineDataSet(values, label);
        set1.setDrawIcons(false);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setFormLineWidth(1f);

        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
        set1.setFormSize(15f);
        set1.setValueTextSize(9f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setDrawFilled(true);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Filling down to the left axis minimum, set to 0 in setupChart, shades the whole
                // area between the curve and the bottom of the chart.
                return chart.getAxisLeft().getAxisMinimum();
            }
        });

        // Drawable fills are used from API level 18 upward. Older levels fall back to a plain
        // black fill color.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(context, AppResources.DrawableRes.chartFill);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);
        // The animation starts only after setData, so it plays over the new entries.
        setupAnimationAndLegend();
        return lineData;
    }

    private void setupAnimationAndLegend() {
        if (animated) {
            chart.animateX(1500);
        }
        chart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    public void addLimitLine(int limit) {
        // A limit of zero or less is ignored, and any line already drawn stays in place.
        if (limit > 0) {
            LimitLine line = new LimitLine(limit);
            line.setLineWidth(2f);
            line.enableDashedLine(10f, 20f, 0f);
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(10f);
            // Existing limit lines are cleared first, so repeated calls leave exactly one line on
            // the left axis.
            chart.getAxisLeft().removeAllLimitLines();
            chart.getAxisLeft().addLimitLine(line);
        }
    }

    public void release() {
    }
}
