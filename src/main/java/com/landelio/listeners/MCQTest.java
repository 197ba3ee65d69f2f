/*
 * Contract between the running test screen and its presenter. The view is driven with toolbar
 * titles, a question sidebar, count and timer strings, the bookmark icon and answer visibility.
 * The presenter is notified when questions and the result bean are loaded from the database and
 * when a result row is inserted or updated. Download and DownloadWithQuery are callbacks for
 * opening a test once it is available.
 */
package com.landelio.listeners;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.ArrayList;

public interface MCQTest {
	interface View extends BaseListener.View {
		void handleViewVisible(boolean isResumed, boolean isTimeMode, boolean isAnsSavedInDB);

		void setDataOneTime(String isResumed, String alignedRightAns);

		void setupToolbar(String mMockTitle);

		/**
		 * count is the 1-based current question; answerStates holds each question's answer state.
		 */
		void setSidebarAdapter(ArrayList<MCQBaseMockTestBean> queSolveList, int count, int totalQue, ArrayList<Integer> answerStates, boolean seeAnswer);

		/**
		 * Takes the same arguments as setSidebarAdapter, so count is again the 1-based current
		 * question and answerStates holds one entry per question.
		 */
		void refreshSidebarAdapter(ArrayList<MCQBaseMockTestBean> quesSolveList, int count, int totalQue, ArrayList<Integer> answerStates, boolean seeAnswer);

		void updateCountViews(String totalAttemptQuestions, String totalCorrectQue, String totalSkipQue);

		void updateTime(String hms);

		void updateBookmarkIcon(boolean isBookmarked);

		void isSeeAnswer(boolean seenAns, boolean isSkipAnswer);
	}

	interface Presenter {
		void onDownloadDataFromDb(ArrayList<MCQBaseMockTestBean> dataModelList, MCQResultDataBean resultDataModel);

		void onInsertResult(long resultRowId);

		void onUpdateResult();
	}

	interface Download {
		void openMCQ(boolean isDownloaded);
	}

	/**
	 * Differs from Download only in also handing back the query string that was used when the test
	 * is opened online.
	 */
	interface DownloadWithQuery {
		void openMCQ(boolean isDownloadedOffline, String mQuery);
	}
}
