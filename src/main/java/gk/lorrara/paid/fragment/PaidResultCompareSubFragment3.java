/*
 * Shows the user, topper and average values of a mock result side by side, as a three-bar chart
 * with three text lines. PaidResultCompareFragment4 adds it with the result under "data". It picks
 * its metric itself: after binding views, onCreateView selects index 0 of TYPE and TYPE_TITLE,
 * which sets type "score" and key "Score" and starts the fetch at once. fetchData calls
 * "get-leaderboard-compare", and its callback parses a CompareBean. It then either draws it
 * through showData, which loads the native ad straight away, or shows the no-data message; time
 * metrics are plotted in whole seconds.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.midanix.AdsManager;
import com.config.config.ConfigManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.CompareBean;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaidResultCompareSubFragment3 extends BaseFragment {

    /**
     * vNoData is the placeholder that showData hides; showNoData toggles tvNoData and pbLoading.
     */
    private View view, vNoData, tvNoData, pbLoading;
    private Activity activity;

    private PaidResult paidResult;
    private TextView tvMe, tvTopper, tvAverage;

    String type, key, paperId;
    /**
     * Once a response parses, it stays set for the life of the instance, so neither a refresh nor
     * a recreated view triggers another request.
     */
    CompareBean compareBean;
    RelativeLayout rlNativeAd;
    /**
     * mine and topper format a float, while average takes a preformatted string so that it serves
     * both numeric and time values.
     */
    private String mine = "Your %s - %.2f.", topper = "Topper %s - %.2f.", average = "Average %s - %s.";
    private String mine_time = "%s by you - %s.", topper_time = "%s by Topper - %s.";


    /**
     * Parallel arrays: the metric sent to the server and its display title share an index, which
     * must be 0 to 5.
     */
    private final String[] TYPE = {"score", "accuracy", "correct", "attempt", "incorrect", "time"};
    private final String[] TYPE_TITLE = {"Score", "Accuracy", "Correct Answer", "Attempted Question", "Incorrect Answer", "Time Taken"};
    ArrayList<Bitmap> imageList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_result_compare_sub, container, false);
        activity = getActivity();
        // initViews must run before initDataFromArgs, because a stored bean is drawn straight into
        // the bound views.
        initViews();
        setRecyclerView();
        initDataFromArgs();
        return view;
    }

    private void initDataFromArgs() {
        // Arguments must be set. A missing PaidResult leaves paperId null, so no fetch happens and
        // the placeholder stays.
        paidResult = (PaidResult) getArguments().getSerializable("data");
        if (paidResult != null) {
            paperId = "" + paidResult.getMockId();
            // Index 0 selects "score" and "Score" and requests them when no bean is stored yet.
            updateUI(0);
            // When this instance already holds a bean from an earlier view, no request is made and
            // the stored values are drawn into the new views here.
            if (compareBean != null) {
                showData();
            }
        }
    }


    /**
     * onRefreshFragment skips the request once compareBean is set. Switching pos after a load
     * therefore changes type and key without fetching matching values.
     */
    private void updateUI(int pos) {
        if (paidResult != null) {
            type = TYPE[pos];
            key = TYPE_TITLE[pos];
            onRefreshFragment();
        }
    }

    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.ll_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
        tvMe = (TextView) view.findViewById(ResourceIds.ViewIds.tv_me);
        tvTopper = (TextView) view.findViewById(ResourceIds.ViewIds.tv_topper);
        tvAverage = (TextView) view.findViewById(ResourceIds.ViewIds.tv_average);
        rlNativeAd = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.rl_native_ad);
        // One bitmap is decoded, and the same object is added three times.
        Bitmap bitmapMe = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableIds.ic_rank);
        imageList.add(bitmapMe);
        imageList.add(bitmapMe);
        imageList.add(bitmapMe);
    }

    private void showData() {
        // Needs a non-null compareBean; errors thrown from here are caught in the fetch callback.
        vNoData.setVisibility(View.GONE);
        createChart();
        setTextData();
        // The ad load starts at once, with no delay.
        loadNativeAds();

    }

    private void loadNativeAds() {
        if (AdsManager.getInstance() != null && rlNativeAd != null) {
            SupportUtil.loadNativeAds(activity, rlNativeAd, ResourceIds.LayoutIds.native_ad, true);
        }
    }

    private void setTextData() {
        // Time values become minutes and seconds, and the average string is parsed first.
        if (isTime()) {
            tvMe.setText(String.format(mine_time, key, getFormatTime(compareBean.getUserVal())));
            tvTopper.setText(String.format(topper_time, key, getFormatTime(compareBean.getMaxVal())));
            tvAverage.setText(String.format(average, key, getFormatTime(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            // User and topper values use the device locale, while the average uses Locale.ENGLISH.
            tvMe.setText(String.format(mine, key, compareBean.getUserVal()));
            tvTopper.setText(String.format(topper, key, compareBean.getMaxVal()));
            tvAverage.setText(String.format(average, key, String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(compareBean.getAvgVal()))));
        }
    }

    private String getFormatTime(float userVal) {
        // The cast binds before the division: 125000 gives 125 s, shown as " 2 min  5 sec".
        int seconds = ((int) userVal / 1000);
        return String.format("%2d min %2d sec", seconds / 60, seconds % 60);
    }

    private int getFormatTimeInSeconds(float userVal) {
        // Whole seconds for the chart: 125000 plots as 125, and any value under 1000 plots as 0.
        return (int) userVal / 1000;
    }

    private boolean isTime() {
        // updateUI sets type before anything is drawn, so it is non-null here whenever a result
        // was present.
        return type.equalsIgnoreCase("time");
    }

    private void showRankChart() {

        BarChart mChart = (BarChart) view.findViewById(ResourceIds.ViewIds.chart);
        mChart.setVisibility(View.VISIBLE);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        yVals1.add(new BarEntry(compareBean.getMaxVal(), 1));
        yVals1.add(new BarEntry(Float.parseFloat(compareBean.getAvgVal()), 2));

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(new int[]{SupportUtil.getColor(ResourceIds.ColorIds.bar_me, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_topper, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_average, activity)});

        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("Me");
        xVals.add("Topper");
        xVals.add("Average");

        BarData data = new BarData(set1);
        mChart.setData(data);
    }

    private void createChart() {
        // The chart view is looked up on each draw, and clear() removes the previous bars.
        BarChart chart = (BarChart) view.findViewById(ResourceIds.ViewIds.chart);
        chart.setVisibility(View.VISIBLE);
        chart.clear();

        List<BarEntry> entries = new ArrayList<BarEntry>();

        // Bars sit at x = 0, 1 and 2 for the user, the topper and the average, matching the color
        // order below.
        if (isTime()) {
            entries.add(new BarEntry(0, getFormatTimeInSeconds(compareBean.getUserVal())));
            entries.add(new BarEntry(1, getFormatTimeInSeconds(compareBean.getMaxVal())));
            entries.add(new BarEntry(2, getFormatTimeInSeconds(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            entries.add(new BarEntry(0, compareBean.getUserVal()));
            entries.add(new BarEntry(1, compareBean.getMaxVal()));
            entries.add(new BarEntry(2, Float.parseFloat(compareBean.getAvgVal())));
        }

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        BarDataSet dataSet = new BarDataSet(entries, type.toUpperCase());
        dataSet.setValueTextSize(12f);
        // Each bar's value is drawn in white.
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setColors(new int[]{SupportUtil.getColor(ResourceIds.ColorIds.bar_me, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_topper, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_average, activity)});


        BarData data = new BarData(dataSet);

        chart.setData(data);
        chart.setFitBars(false);
        chart.invalidate();

        Description description = new Description();
        description.setText(type.toUpperCase());
        // The second setText overrides the first, so the description stays empty.
        description.setText("");
        chart.setDescription(description);

        // Empty labels cover indices 0 to 2 only, and the labels are disabled below anyway.
        final String[] quarters = new String[]{"", "", ""};
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return quarters[(int) value];
            }
        };
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setTextSize(12f);
        xAxis.setYOffset(50f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        xAxis.setDrawGridLines(false);

        YAxis right = chart.getAxisRight();
        YAxis left = chart.getAxisLeft();
        right.setEnabled(false);
        left.setDrawGridLines(false);
        // Zero-based left axis with the right axis hidden. Touch stays enabled and no animation is
        // started for this chart.
        left.setAxisMinimum(0f);

    }


    private Drawable getDrawable(int id) {
        Drawable d = getResources().getDrawable(id);
        ScaleDrawable sd = new ScaleDrawable(d, 0, 40.0f, 40.0f);
        return sd.getDrawable();
    }


    /**
     * Different type to compare
     * score, accuracy, correct, attempt, incorrect, time
     * <p>
     * Title
     * Score, Accuracy, Correct Answer, Attempted Question, Incorrect Answer, Time Taken
     */
    private void fetchData() {

        // Only logged-in users are queried, since the request carries their user id.
        if (PaidManager.isLoggedIn()) {
            Map<String, String> params = new HashMap<>(4);
            params.put("application_id", activity.getPackageName());
            params.put("paper_id", paperId);

            params.put("type", type);
            params.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());
            // A GET with the application, paper, type and user id as parameters.
            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-leaderboard-compare", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String response) {
                    // A failed call, or an empty or null body, shows the no-data message.
                    if (success && !SupportUtil.isEmptyOrNull(response)) {
                        try {
                            compareBean = ConfigManager.getGson().fromJson(response, CompareBean.class);
                            if (compareBean != null) {
                                showData();
                            } else
                                showNoData();
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON throws before the assignment, so compareBean stays
                            // null.
                            e.printStackTrace();
                            showNoData();
                        } catch (NumberFormatException | NullPointerException e) {
                            // Errors from showData, such as a bad average or a null field, clear
                            // compareBean so a later refresh can retry, and the placeholder is
                            // shown.
                            e.printStackTrace();
                            compareBean = null;
                            vNoData.setVisibility(View.VISIBLE);
                            showNoData();
                        }
                    } else {
                        showNoData();
                    }

                }
            });
        } else {
            // Without a login no request is made, and PaidManager's notifyReadyCallback is called
            // instead.
            if (!PaidManager.isLoggedIn()) {
                PaidManager.getInstance(activity).notifyReadyCallback();
            }
        }
    }

    private void showNoData() {
        // Hides the progress bar and shows the message, leaving the chart untouched.
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefreshFragment() {
        // Fetches only while nothing is stored and the mock id is known, so refreshes after a
        // successful load do nothing.
        if (compareBean == null && !SupportUtil.isEmptyOrNull(paperId))
            fetchData();
    }


    private void setRecyclerView() {
    }


}
