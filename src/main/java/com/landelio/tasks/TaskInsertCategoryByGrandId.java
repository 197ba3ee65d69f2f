/*
 * Saves a downloaded set of questions for one mock test under its category ids in a single
 * background transaction, then notifies the download callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.List;
import java.util.concurrent.Callable;

public class TaskInsertCategoryByGrandId {

	/**
	 * Handed unchanged to saveQuestions along with mockTestId, superGrandCatId and grandCatId.
	 */
	private final List<MCQBaseMockTestBean> been;
	private final int superGrandCatId;
	private final int grandCatId;
	private final int mockTestId;
	private final MockTestDatabase dbHelper;
	private final MCQCallback.OnMcqDownload callback;

	public TaskInsertCategoryByGrandId(MockTestDatabase dbHelper, List<MCQBaseMockTestBean> been, int mockTestId,
	                                   int superGrandCatId, int grandCatId, MCQCallback.OnMcqDownload callback) {
		this.dbHelper = dbHelper;
		this.been = been;
		this.mockTestId = mockTestId;
		this.superGrandCatId = superGrandCatId;
		this.grandCatId = grandCatId;
		this.callback = callback;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						dbHelper.saveQuestions(been, mockTestId, superGrandCatId, grandCatId);
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (callback != null) {
					// Reports success with fixed arguments; no value from the save is passed back.
					callback.onResult(true, "", 0);
				}
			}
		});
	}
}
