/*
 * Groups the callback contracts of the multiple-choice test flow: a generic single-item callback
 * plus separate nested listeners for item clicks, statistics updates, download results, load-more
 * and per-item retake or solution actions. Each nested interface stands alone, so a class
 * implements only the ones it needs.
 */
package com.landelio.listeners;

import android.view.View;

import com.config.statistics.model.StatisticsResponse;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.stats.MCQStatsModel;

import java.util.List;

public interface MCQCallback<T> {
	void onCallback(T item);

	interface OnClick {
		void onCustomItemClick(int position, int type);
	}

	interface OnCustomClick {
		void onCustomItemClick(int type);
	}

	interface Statistics {
		void onStatsUpdate(StatisticsResponse<MCQStatsModel> model, String category);
	}

	interface OnMcqDownload {
		/**
		 * Reports a download outcome as a success flag, a status code kept as a string, and the
		 * number of questions received.
		 */
		void onResult(boolean isSuccess, String statusCode, int mcqCount);
	}

	interface OnDownload {
		void onDownload(List<MCQBaseMockTestBean> mockList, MCQResultDataBean dataModel);

		void onError(Exception e);

		/**
		 * @param isDownloadedOffline is category is offline
		 * @param query               sent query for online
		 */
		void openMCQ(boolean isDownloadedOffline, String query);
	}

	interface OnLoadMore {
		void onCustomLoadMore();
	}

	interface OnItemClickListener<T> {
		void onItemClicked(View view, T t);

		void onRetakeClicked(View view, T t);

		void onSolutionClicked(View view, T t);
	}

	interface StatsListener {
		void onStatsUpdated();
	}

}
