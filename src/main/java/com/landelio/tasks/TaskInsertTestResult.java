/*
 * Creates a result row for a test that is starting and returns its id to the presenter. The insert
 * runs in a background transaction stamped with the current time, and the callback reads the id
 * that the insert stored.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

/**
 * New Entry into result table.
 */
public class TaskInsertTestResult {

	private String query;
	private int catId;
	private int subCatId;
	/**
	 * Stays 0 until startTestResult returns a value in the worker step.
	 */
	private long resultId = 0;
	private int mockTestId;
	private String title;

	private final MCQTest.Presenter listener;
	private final MockTestDatabase dbHelper;

	public TaskInsertTestResult(MockTestDatabase dbHelper, String title, String query, int catId, int subCatId,
	                            int mockTestId, MCQTest.Presenter listener) {
		this.dbHelper = dbHelper;
		this.listener = listener;

		this.title = title;
		this.query = query;
		this.catId = catId;
		this.subCatId = subCatId;
		this.mockTestId = mockTestId;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// The timestamp is taken when the worker runs, not when the task is
						// constructed.
						resultId = dbHelper.startTestResult(title, query, catId, subCatId,
								System.currentTimeMillis(), mockTestId);
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (listener != null)
					listener.onInsertResult(resultId);
			}
		});
	}
}
