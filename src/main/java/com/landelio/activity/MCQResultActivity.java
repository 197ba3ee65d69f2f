/*
 * Shows a finished test's results as the view of MCQResultPresenter. onCreate wires the two bottom
 * buttons and the banner, then hands the presenter this view, the intent and the "result_property"
 * key. The MCQResult.View methods below only write into views: texts, pie charts, the question
 * grid, rank and the chart of attempts. onResume is forwarded to the presenter. Clicks go back to
 * the presenter: the solutions button, a grid cell for one question's solution, or the other
 * button to retake or resume, with isPlay set once onPlayingMode has run.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.adapter.MCQCountAdapter;
import com.landelio.bean.MCQTestEntity;
import com.landelio.listeners.MCQResult;
import com.landelio.presenter.MCQResultPresenter;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.chart.LineChartHelper;
import com.landelio.util.piechart.ChartSlice;
import com.landelio.util.piechart.PieView;
import com.midanix.AdsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a test from "result_property": score, counts, time, pie charts, rank, the answer of
 * each question (a tap opens its solution), the chart of earlier attempts, and solutions / retake.
 */
public class MCQResultActivity extends AdsActivity implements MCQResult.View, View.OnClickListener, MCQCountAdapter.OnItemClick {

    private MCQResultPresenter presenter;
    /**
     * Stays false until onPlayingMode runs, and is passed to openMCQ when the retake or resume
     * button is pressed.
     */
    private boolean isPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_result);
        findViewById(R.id.btn_solution).setOnClickListener(this);
        findViewById(R.id.btn_retake).setOnClickListener(this);
        MCQNetworkApi.setSmartBannerAdsOnViewForChild((RelativeLayout) findViewById(R.id.rl_ads), this);
        presenter = ViewModelProviders.of(this).get(MCQResultPresenter.class);
        presenter.init(this, getIntent(), "result_property");
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any click that is not btn_solution comes from
        // btn_retake.
        if (v.getId() == R.id.btn_solution) {
            presenter.openSolution();
        } else {
            presenter.openMCQ(false, isPlay);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position is the index of the tapped cell in the question grid.
        presenter.openSolution(position);
    }

    /**
     * Works for both labels and buttons, since a Button is a TextView; btn_retake goes through it
     * too.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void isResumeAvailable(boolean isResumeAvailable) {
        // Only the label changes; the click still calls openMCQ either way.
        setText(R.id.btn_retake, isResumeAvailable ? "Resume" : "Retake");
    }

    @Override
    public void setTime(String time) {
        setText(R.id.tv_time, "Time : " + time);
    }

    @Override
    public void setChartAccuracy(ArrayList<ChartSlice> slices, String text) {
        ((PieView) findViewById(R.id.pie_accuracy)).setData(slices);
        setText(R.id.tv_accuracy, text);
    }

    @Override
    public void setChartBrief(ArrayList<ChartSlice> slices) {
        ((PieView) findViewById(R.id.pie_brief)).setData(slices);
    }

    @Override
    public void setChartScore(boolean isVisible, ArrayList<ChartSlice> slices, String text) {
        // INVISIBLE rather than GONE keeps the chart's space in the layout, so the views around it
        // do not shift.
        findViewById(R.id.pie_score).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.tv_score_percent).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // The slices and percent text are set only when the chart is shown.
        if (isVisible) {
            ((PieView) findViewById(R.id.pie_score)).setData(slices);
            setText(R.id.tv_score_percent, text);
        }
    }

    @Override
    public void handleQueData(ArrayList<Integer> queAnsList) {
        RecyclerView questions = findViewById(R.id.rv_questions);
        // Six cells per row: 20 answers fill rows of 6, 6, 6 and 2.
        questions.setLayoutManager(new GridLayoutManager(this, 6));
        // The grid has one cell per entry of queAnsList.
        questions.setAdapter(new MCQCountAdapter(this, 0, queAnsList.size(), this, queAnsList, true));
    }

    @Override
    public void onHideBottomButtons() {
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
    }

    @Override
    public void onStartShimmerAnimation() {
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopShimmerAnimation() {
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
    }

    @Override
    public void onHandleRanking(String userRank, String totalAttempt) {
        setText(R.id.tv_rank, "Rank : " + userRank);
        setText(R.id.tv_rank_total, totalAttempt);
    }

    /**
     * Charts the attempts of this test when it was taken more than once, with their average.
     */
    @Override
    public void setReformEffect(List<MCQTestEntity> tests) {
        View reform = findViewById(R.id.ll_reform);
        // A null or empty list hides the whole section, and the chart is built only when there is
        // data.
        reform.setVisibility(tests != null && tests.size() > 0 ? View.VISIBLE : View.GONE);
        if (tests != null && tests.size() > 0) {
            LineChartHelper chart = new LineChartHelper(reform);
            // Only the first entity is charted: its list gives the line, its name labels it and
            // its average becomes the limit line.
            chart.createLineData(tests.get(0).getList(), tests.get(0).getTestName());
            chart.addLimitLine(tests.get(0).getPercentageAverage());
        }
    }

    @Override
    public void setDataInViews(String title, String correct, String wrong, String skipped, String outOf, String score) {
        setText(R.id.tv_title, title);
        // The labels are added here, so the presenter passes bare values.
        setText(R.id.tv_score, "Score : " + score);
        setText(R.id.tv_out_of, outOf);
        setText(R.id.tv_correct, "Correct : " + correct);
        setText(R.id.tv_wrong, "Wrong : " + wrong);
        setText(R.id.tv_skipped, "Skipped : " + skipped);
    }

    @Override
    public void onPlayingMode() {
        // In play mode the rank row is hidden, and the flag changes what a later retake asks for.
        isPlay = true;
        findViewById(R.id.ll_rank).setVisibility(View.GONE);
    }
}
