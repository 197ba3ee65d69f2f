/*
 * Loads the questions of one mock test from the database on a background task while a progress
 * dialog shows, then hands them, with any saved progress, to the presenter. The worker transaction
 * first restores an unfinished attempt when allowed and then fetches the questions. The completion
 * callback hides the dialog and reads the data and preResultDataBean fields that the worker wrote.
 * When no questions come back, the test is reset and the activity shows an error and finishes.
 */
package com.landelio.tasks;

import android.app.Activity;

import com.google.gson.Gson;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MockTestDatabase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskFetchTestDetail {

	/**
	 * Set by the background step and read in onComplete; it stays null if the fetch throws before
	 * assigning it.
	 */
	private ArrayList<MCQBaseMockTestBean> data;
	private final int mockTestId;
	private final int catId;

	private boolean isPlay, isResultMaintain, isSolution;
	private MCQResultDataBean preResultDataBean;
	private String query;
	private String random;
	private MCQTestProperty testProperty;

	private final MCQTest.Presenter listener;
	/**
	 * Held weakly so this task does not keep the activity alive; get() may return null once the
	 * activity is gone.
	 */
	private WeakReference<Activity> weakContext;
	private final MockTestDatabase dbHelper;

	public TaskFetchTestDetail(MockTestDatabase dbHelper, Activity context, int mockTestId, int catId,
	                           boolean isSolution, boolean isPlay, boolean isResultMaintain,
	                           String query, String random, MCQResultDataBean preResultDataBean,
	                           MCQTestProperty testProperty, MCQTest.Presenter listener) {
		this.weakContext = new WeakReference<>(context);
		this.isSolution = isSolution;
		this.mockTestId = mockTestId;
		this.catId = catId;
		this.listener = listener;
		this.dbHelper = dbHelper;
		this.isPlay = isPlay;
		this.isResultMaintain = isResultMaintain;
		this.query = query;
		this.random = random;
		this.preResultDataBean = preResultDataBean;
		this.testProperty = testProperty;
	}

	public void execute() {
		if (weakContext != null)
			MCQUtil.showDialog(weakContext.get(), "Progressing...");

		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						try {
							// Saved progress is restored only for a normal run, not in solution or
							// play mode, and only when results are maintained. A stored attempt
							// that is completed or has no data is ignored, and a preResultDataBean
							// passed in by the caller takes priority over the stored one.
							if (!isSolution && !isPlay && isResultMaintain) {
								MCQResultBean resultBean = dbHelper.fetchTestResume(query);
								if (resultBean.getData() != null && !resultBean.isCompleted()) {
									MCQResultDataBean dataBean = new Gson().fromJson(resultBean.getData(), MCQResultDataBean.class);
									if (preResultDataBean == null) {
										preResultDataBean = dataBean;
									}
								}
							}
							// An exception here or in the resume lookup is only logged, so data
							// can stay null and onComplete then takes the reset-and-finish branch.
							data = dbHelper.getQuestions(query, random, testProperty);
							if (data == null || data.size() == 0) {
								dbHelper.resetMockTest(query, mockTestId, catId);
							}
						} catch (Exception e) {
							Logger.d(Logger.getClassPath(TaskFetchTestDetail.this.getClass(), "fetchTestResume"), e.toString());
						}
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				try {
					MCQUtil.hideDialog();
				} catch (Exception e) {
					Logger.d(Logger.getClassPath(TaskFetchTestDetail.this.getClass(), "MCQUtil.hideDialog()"), e.toString());
				}
				if (data != null && data.size() > 0) {
					if (listener != null)
						listener.onDownloadDataFromDb(data, preResultDataBean);
				} else {
					// The reset runs again here, in its own transaction, before the activity is
					// finished with an error toast.
					dbHelper.runInTransaction(new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							dbHelper.resetMockTest(query, mockTestId, catId);
							return null;
						}
					});
					if (weakContext != null)
						MCQUtil.showErrorToastAndFinish(weakContext.get(), Logger.getClassPath(this.getClass(), "onPostExecute"),
								Logger.leak("data == null or data.size() == 0"));
				}
			}
		});
	}
}
