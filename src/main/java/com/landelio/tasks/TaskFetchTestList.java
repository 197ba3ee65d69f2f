/*
 * Saves a newly supplied list of mock tests for a category, then builds the home list for that
 * category, marking which tests are in progress, and passes it to the callback. All three database
 * steps share one transaction on a background task.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class TaskFetchTestList {

	/**
	 * Starts empty and is filled by loadHomeItems, so the callback receives a list object even
	 * when nothing was loaded.
	 */
	private ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
	private List<MCQMockBean> list;
	private int catId;
	private String query;
	private final boolean isTestCategory;
	private final MockTestDatabase dbHelper;
	private final MCQRepository.MockTestListCallback callback;

	public TaskFetchTestList(MockTestDatabase dbHelper, List<MCQMockBean> list, int catId, String query, boolean isTestCategory,
	                         MCQRepository.MockTestListCallback callback) {
		this.dbHelper = dbHelper;
		this.list = list;
		this.catId = catId;
		this.query = query;
		this.isTestCategory = isTestCategory;
		this.callback = callback;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// A null or empty list skips saving, so the home list is built only from
						// rows already stored.
						if (list != null && list.size() > 0) {
							dbHelper.saveMockTests(list, catId, isTestCategory);
						}
						// For catId 12 this gives the filter "cat_id=12", which selects the ids of
						// that category's tests in progress.
						String testQuery = "cat_id=" + catId;
						Set<Integer> set = dbHelper.getMockTestIdsInProgress(testQuery);
						dbHelper.loadHomeItems(set, homeBeen, query);
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (callback != null) {
					callback.onLoadMockTestList(homeBeen);
				}
			}
		});
	}

}
