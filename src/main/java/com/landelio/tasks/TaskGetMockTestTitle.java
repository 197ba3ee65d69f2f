/*
 * Checks on a background task whether a mock test title exists for a query and passes the boolean
 * to the callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

/**
 * Checks in the database whether a mock test title exists for the query.
 */
public class TaskGetMockTestTitle {

	private boolean isMockTestAvailable;
	private final String mQuery;
	private final MCQCallback<Boolean> result;
	private final MockTestDatabase dbHelper;

	public TaskGetMockTestTitle(MockTestDatabase dbHelper, String query, MCQCallback<Boolean> result) {
		this.isMockTestAvailable = false;
		this.dbHelper = dbHelper;
		this.mQuery = query;
		this.result = result;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						isMockTestAvailable =  dbHelper.hasMockTestTitle(mQuery);
						return null;
					}
				});
				// The flag is returned from the worker and becomes the argument of onComplete.
				return isMockTestAvailable;
			}
		}, new TaskRunner.Callback<Boolean>() {
			@Override
			public void onComplete(Boolean result) {
				// The parameter named result shadows the field, which is why the outer callback is
				// reached through the qualified reference.
				TaskGetMockTestTitle.this.result.onCallback(result);
			}
		});
	}

}
