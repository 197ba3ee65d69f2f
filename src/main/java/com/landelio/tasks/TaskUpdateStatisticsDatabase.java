/*
 * Writes a statistics string for one mock test and its category ids in a background transaction,
 * without a callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskUpdateStatisticsDatabase {

	private final MockTestDatabase dbHelper;
	private final int catId, subCatId, mockTestId;
	private final String statistics;

	public TaskUpdateStatisticsDatabase(MockTestDatabase dbHelper, int mockTestId, int catId, int subCatId,
	                                    String statistics) {
		this.dbHelper = dbHelper;
		this.mockTestId = mockTestId;
		this.catId = catId;
		this.subCatId = subCatId;
		this.statistics = statistics;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() {
						// The statistics text is passed to saveStats exactly as given; it is not
						// parsed here.
						dbHelper.saveStats(mockTestId, catId, subCatId, statistics);
						return null;
					}
				});
				return null;
			}
		});
	}
}
