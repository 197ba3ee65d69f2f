/*
 * Contract between the result screen and its presenter. The view receives preformatted strings and
 * chart slices for the accuracy, brief and score charts, the ranking, per-question answer states
 * and shimmer start and stop calls. The presenter is told whether a resumed attempt exists and
 * when a submitted result row is updated under a result key.
 */
package com.landelio.listeners;

import com.landelio.bean.MCQTestEntity;
import com.landelio.util.piechart.ChartSlice;

import java.util.ArrayList;
import java.util.List;

public interface MCQResult {
	interface View {
		void isResumeAvailable(boolean isCache);

		void setTime(String mTime);

		void setChartAccuracy(ArrayList<ChartSlice> slices, String totalAttempt);

		void setChartBrief(ArrayList<ChartSlice> slices);

		void setChartScore(boolean isResumed, ArrayList<ChartSlice> slices, String userTotalQuestions);

		void handleQueData(ArrayList<Integer> queAnsList);

		void onHideBottomButtons();

		void onStartShimmerAnimation();

		void onStopShimmerAnimation();

		void onHandleRanking(String userRank, String totalAttempt);

		void setReformEffect(List<MCQTestEntity> queSolveList);

		void setDataInViews(String totalTimeTaken, String attemptQue, String wrongQue, String skipQue, String rightQue, String rightQueMarks);

		void onPlayingMode();
	}

	interface Presenter {
		void isResumeAvailable(boolean isResumed);

		void onUpdateResult(long submitAns, String resultKey);
	}
}
