/*
 * Asks the database on a background task whether a given mock test is in progress and reports the
 * answer to the result presenter. The check runs inside two nested runInTransaction calls, and the
 * flag it sets is read by the completion callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.Logger;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

/**
 * Checks whether the given mock test can be resumed.
 */
public class TaskFetchTestResumeStatus {

	/**
	 * Starts false and keeps that value if the database check throws, so a failed check reports
	 * that no resume is available.
	 */
	private boolean isResumeAvailable;
	private final int mockTestId;
	private final MCQResult.Presenter resultCallback;
	private final MockTestDatabase dbHelper;

	public TaskFetchTestResumeStatus(MockTestDatabase dbHelper, int mockTestId, MCQResult.Presenter resultCallback) {
		this.isResumeAvailable = false;
		this.dbHelper = dbHelper;
		this.mockTestId = mockTestId;
		this.resultCallback = resultCallback;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						dbHelper.runInTransaction(new Callable<Void>() {
							@Override
							public Void call() throws Exception {
								try {
									// For mockTestId 42 the filter reads "mock_test_id = 42".
									String state = "mock_test_id = " + mockTestId;
									isResumeAvailable = dbHelper.isTestInProgress(state);
								} catch (Exception e) {
									Logger.d(Logger.getClassPath(TaskFetchTestResumeStatus.this.getClass(), "isTestResume"), e.toString());
								}
								return null;
							}
						});
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (resultCallback != null) {
					resultCallback.isResumeAvailable(isResumeAvailable);
				}
			}
		});
	}

}
