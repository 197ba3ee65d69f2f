/*
 * Saves the current state and properties of a test in a background transaction, with no callback
 * to the caller.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskMaintainTestHistory {

	private final MCQTestProperty testProperty;
	private final String testState;
	private final boolean isSolution;
	private final MockTestDatabase dbHelper;

	public TaskMaintainTestHistory(MockTestDatabase dbHelper, String testState, boolean isSolution,
	                               MCQTestProperty testProperty) {
		this.dbHelper = dbHelper;
		this.testState = testState;
		this.isSolution = isSolution;
		this.testProperty = testProperty;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.runInTransaction(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						try {
							// The category's sub-category id is used first. When it is 0 and a
							// mock bean exists, the bean's id is used instead, so 0 with a bean
							// value of 7 gives 7. Without a mock bean, the view count stays 0.
							int subCatId = testProperty.getCategoryProperty().getSubCatId();
							int viewCount = 0;
							if (testProperty.getMockBean()!=null) {
								subCatId = subCatId ==0 ? testProperty.getMockBean().getSubCatId(): subCatId;
								viewCount = testProperty.getMockBean().getViewCount();
							}
							// The full property object is also stored as JSON alongside the
							// extracted column values.
							dbHelper.saveTestProperty(testProperty.getTestId(), testProperty.getTestTitle(),
									testProperty.getCategoryProperty().getCatId(), subCatId, testState,
									isSolution, viewCount, testProperty.toJson());
						} catch (Exception e) {
							// Any failure, such as a null category property, is printed, and the
							// save for this call is skipped.
							e.printStackTrace();
						}
						return null;
					}
				});
				return null;
			}
		});
	}
}
