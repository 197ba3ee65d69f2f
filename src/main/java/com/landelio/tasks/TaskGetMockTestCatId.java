/*
 * Checks on a background task whether the stored questions matching a query meet a required count,
 * and delivers the boolean to the callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

/**
 * Checks in the database whether a mock test is available for the query.
 */
public class TaskGetMockTestCatId {

	private boolean isMockTestAvailable;
	private final String mQuery;
	private final MCQCallback<Boolean> result;
	private final MockTestDatabase dbHelper;
	/**
	 * Passed to hasEnoughQuestions together with the query.
	 */
	private int queCount;

	public TaskGetMockTestCatId(MockTestDatabase dbHelper, String query, MCQCallback<Boolean> result, int queCount) {
		this.isMockTestAvailable = false;
		this.dbHelper = dbHelper;
		this.mQuery = query;
		this.result = result;
		this.queCount = queCount;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						isMockTestAvailable =  dbHelper.hasEnoughQuestions(mQuery, queCount);
						return null;
					}
				});
				// The flag set inside the transaction is returned as the task's value and arrives
				// as the argument of onComplete.
				return isMockTestAvailable;
			}
		}, new TaskRunner.Callback<Boolean>() {
			@Override
			public void onComplete(Boolean result) {
				// The parameter named result hides the field, so the outer instance is named
				// explicitly to reach the callback.
				TaskGetMockTestCatId.this.result.onCallback(result);
			}
		});
	}

}
