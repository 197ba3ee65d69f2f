/*
 * Sets each named flag column on one mock test in the background, all in a single transaction,
 * without reporting back.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskUpdateMockDatabase {

	private final MockTestDatabase dbHelper;
	private String[] columns;
	private int catId, mockTestId;

	public TaskUpdateMockDatabase(MockTestDatabase dbHelper, String[] columns, int mockTestId, int catId) {
		this.dbHelper = dbHelper;
		this.columns = columns;
		this.mockTestId = mockTestId;
		this.catId = catId;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() {
						// An empty array writes nothing; otherwise each name gets its own
						// setMockTestFlag call for the same test and category.
						for (String col : columns) {
							dbHelper.setMockTestFlag(col, mockTestId, catId);
						}
						return null;
					}
				});
				return null;
			}
		});
	}
}
