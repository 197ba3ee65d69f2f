/*
 * Fills the caller's result list from the database in a background transaction and returns that
 * same list to the callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads test results from the database.
 */
public class TaskFetchTestResult {

	private String query;
	/**
	 * Owned by the caller: loadResults writes into this list object, and the callback receives
	 * this same object, not a new one.
	 */
	private ArrayList<MCQResultBean> resultBeen;
	private final MockTestDatabase dbHelper;
	private final MCQRepository.ResultCallback callback;

	public TaskFetchTestResult(MockTestDatabase dbHelper, ArrayList<MCQResultBean> resultBeen, String query,
	                           MCQRepository.ResultCallback callback) {
		this.dbHelper = dbHelper;
		this.resultBeen = resultBeen;
		this.query = query;
		this.callback = callback;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// The query string from the constructor is passed to loadResults
						// unchanged.
						dbHelper.loadResults(resultBeen, query);
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (callback != null) {
					callback.onResultLoaded(resultBeen);
				}
			}
		});
	}
}
