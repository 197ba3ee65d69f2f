/*
 * Shows how the user compares with the topper and the average on one metric of a mock result, as a
 * three-bar chart and three text lines. onCreateView binds the views, loads the user's avatar and
 * reads the result, metric type and title from its arguments. The request runs through
 * onRefreshFragment, and starts straight away only when the "Category" flag is true. fetchData
 * queries "get-leaderboard-compare-v2" with the paper id, type and user id. Its callback parses a
 * CompareBean and either draws it through showData, which also posts the native ad 1.5 seconds
 * later, or falls back to showNoData; a stored compareBean stops any further request.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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

public class PaidResultCompareSubFragment extends BaseFragment {

    private View view, vNoData, tvNoData, pbLoading;
    private Activity activity;
    private BarChart chart;
    private ImageView ivRankUser, ivRankTopper;
    private TextView tvMe, tvTopper, tvAverage;

    /**
     * type is the metric name sent as "type" and tested against "time". key is the "Title"
     * argument placed into every text line. paperId is the mock id as text.
     */
    String type, key, paperId;
    /**
     * Null until a response parses. onRefreshFragment fetches only while it is null, and a failure
     * while showing data resets it so the next refresh tries again.
     */
    CompareBean compareBean;
    RelativeLayout rlNativeAd;
    /**
     * mine and topper take the value as a float formatted in the device locale. average takes an
     * already formatted string, so one template serves both the numeric and the time branch.
     */
    private String mine = "Your %s - %.2f.", topper = "Topper %s - %.2f.", average = "Average %s - %s.";
    private String mine_time = "%s by you - %s.", topper_time = "%s by Topper - %s.";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_result_compare_sub, container, false);
        activity = getActivity();
        initViews();
        initDataFromArgs();
        return view;
    }

    private void initDataFromArgs() {
        // getArguments() is used without a null check, so arguments must be set. Without a
        // PaidResult, paperId stays null and no request is ever made.
        PaidResult data = (PaidResult) getArguments().getSerializable("data");
        type = getArguments().getString("type");
        key = getArguments().getString("Title");
        if (data != null) {
            // String concatenation turns the mock id into the paper_id parameter; for example, 42
            // becomes "42".
            paperId = "" + data.getMockId();
            // When the flag is false, the fragment waits for its host to call onRefreshFragment
            // before fetching.
            boolean refresh = getArguments().getBoolean("Category", false);
            if (refresh) {
                onRefreshFragment();
            }
        }
    }

    private void initViews() {
        chart = (BarChart) view.findViewById(ResourceIds.ViewIds.chart);
        // An empty no-data text keeps the chart blank while the request is pending; showNoData
        // later replaces it with a message.
        chart.setNoDataText("");
        vNoData = view.findViewById(ResourceIds.ViewIds.ll_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
        ivRankUser = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_rank_user);
        ivRankTopper = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_rank_topper);
        tvMe = (TextView) view.findViewById(ResourceIds.ViewIds.tv_me);
        tvTopper = (TextView) view.findViewById(ResourceIds.ViewIds.tv_topper);
        tvAverage = (TextView) view.findViewById(ResourceIds.ViewIds.tv_average);
        rlNativeAd = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.rl_native_ad);

        // Any exception while reading the login detail or loading the image is only printed, and
        // the avatar view is left as inflated.
        try {
            // A logged-in user with a non-empty image gets that image; everyone else gets the
            // default user icon.
            if (PaidManager.isLoggedIn() && !TextUtils.isEmpty(PaidManager.getInstance(activity).getLoginDetail().getUserImage()))
                SupportUtil.loadUserImage(activity, PaidManager.getInstance(activity).getLoginDetail().getUserImage(), ivRankUser);
            else
                SupportUtil.loadUserImage(activity, "", ivRankUser, ResourceIds.DrawableIds.ic_user_default);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs a non-null compareBean. It runs inside the try block of the fetch callback, so a bad
     * average string or a null field aborts it and is handled there.
     */
    private void showData() {
        vNoData.setVisibility(View.GONE);

        SupportUtil.loadUserImage(getContext(), compareBean.getTopperImage(), ivRankTopper, ResourceIds.DrawableIds.ic_user_default);
        createChart();
        setTextData();

        // The no-argument Handler posts to the looper of the calling thread, so the native ad
        // loads 1500 ms after the chart and texts are shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNativeAds();
            }
        }, 1500);

    }

    private void loadNativeAds() {
        // No ad is requested when the ads manager has no instance or the layout lacks the ad
        // container.
        if (AdsManager.getInstance() != null && rlNativeAd != null) {
            SupportUtil.loadNativeAds(activity, rlNativeAd, ResourceIds.LayoutIds.native_ad, true);
        }
    }

    private void setTextData() {
        // For time, all three values go through getFormatTime. The average arrives as a string and
        // is parsed first, so a non-numeric average throws NumberFormatException here.
        if (isTime()) {
            tvMe.setText(String.format(mine_time, key, getFormatTime(compareBean.getUserVal())));
            tvTopper.setText(String.format(topper_time, key, getFormatTime(compareBean.getMaxVal())));
            tvAverage.setText(String.format(average, key, getFormatTime(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            // The user and topper values get two decimals in the device locale, while the average
            // is forced to Locale.ENGLISH; for example, 3.456 becomes "3.46".
            tvMe.setText(String.format(mine, key, compareBean.getUserVal()));
            tvTopper.setText(String.format(topper, key, compareBean.getMaxVal()));
            tvAverage.setText(String.format(average, key, String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(compareBean.getAvgVal()))));
        }
    }

    /**
     * The cast binds before the division, so the value is truncated to whole milliseconds and then
     * to whole seconds. For example, 125000 gives 125 s, shown as " 2 min  5 sec" because %2d pads
     * each number to width two.
     */
    private String getFormatTime(float userVal) {
        int seconds = ((int) userVal / 1000);
        return String.format("%2d min %2d sec", seconds / 60, seconds % 60);
    }

    /**
     * Returns whole minutes: 125000 ms gives 2. The time chart therefore
     * plots minutes, and any value under 60000 shows as 0.
     */
    private int toWholeMinutes(float userVal) {
        return (int) userVal / 60000;
    }

    private boolean isTime() {
        // type must be non-null; it comes unchecked from the "type" argument.
        return type.equalsIgnoreCase("time");
    }

    private void createChart() {
        chart.setVisibility(View.VISIBLE);
        // Clearing first drops the previous data set, so a redraw never stacks on old bars. Touch
        // is switched off, so the chart only displays values.
        chart.clear();
        chart.setTouchEnabled(false);
        List<BarEntry> entries = new ArrayList<BarEntry>();
        // Bars sit at x = 0, 1 and 2 for the user, the topper and the average, and the color array
        // below follows the same order.
        if (isTime()) {
            entries.add(new BarEntry(0, toWholeMinutes(compareBean.getUserVal())));
            entries.add(new BarEntry(1, toWholeMinutes(compareBean.getMaxVal())));
            entries.add(new BarEntry(2, toWholeMinutes(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            entries.add(new BarEntry(0, compareBean.getUserVal()));
            entries.add(new BarEntry(1, compareBean.getMaxVal()));
            entries.add(new BarEntry(2, Float.parseFloat(compareBean.getAvgVal())));
        }

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        BarDataSet dataSet = new BarDataSet(entries, type.toUpperCase());
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(activity, ResourceIds.ColorIds.chart_text));
        dataSet.setColors(new int[]{SupportUtil.getColor(ResourceIds.ColorIds.bar_me, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_topper, activity),
                SupportUtil.getColor(ResourceIds.ColorIds.bar_average, activity)});


        BarData data = new BarData(dataSet);

        chart.setData(data);
        chart.setFitBars(false);
        chart.invalidate();

        // The second setText overwrites the first, so the chart shows an empty description.
        Description description = new Description();
        description.setText(type.toUpperCase());
        description.setText("");
        chart.setDescription(description);

        // The formatter maps only x = 0, 1 and 2, each to an empty label; the labels are also
        // switched off below.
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
        // The left axis starts at zero so bar heights compare from a common base, and the right
        // axis is hidden.
        left.setAxisMinimum(0f);
        left.setTextColor(SupportUtil.getColor(ResourceIds.ColorIds.chart_text, activity));

        // Starts a one-second draw animation along the x axis.
        chart.animateX(1000);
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
            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-leaderboard-compare-v2", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String response) {
                    // A failed call, or an empty or null body, shows the no-data state.
                    if (success && !SupportUtil.isEmptyOrNull(response)) {
                        try {
                            compareBean = ConfigManager.getGson().fromJson(response, CompareBean.class);
                            if (compareBean != null) {
                                showData();
                            } else
                                showNoData();
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON throws before compareBean is assigned, so it keeps
                            // its null value.
                            e.printStackTrace();
                            showNoData();
                        } catch (NumberFormatException | NullPointerException e) {
                            // Exceptions thrown while showing the parsed bean land here, such as
                            // parsing the average or reading a null field or type. compareBean is
                            // cleared so a later refresh fetches again, and the placeholder is
                            // made visible.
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
        // Hides the progress bar and shows the message view; the visibility of vNoData itself is
        // left as it is.
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        if (chart != null)
            chart.setNoDataText("No chart data available.");
    }


    @Override
    public void onRefreshFragment() {
        // Fetches only while nothing is stored and the mock id is known, so refreshes after a
        // successful load do nothing.
        if (compareBean == null && !SupportUtil.isEmptyOrNull(paperId))
            fetchData();
    }
}
