/*
 * Checks in the background, inside a storage transaction, whether the given mock test has a test
 * in progress. Then, in the completion callback, it records the test for statistics only when none
 * is in progress.
 */
package com.landelio.stats;

import android.content.Context;

import com.helper.task.TaskRunner;
import com.landelio.McqSdkManager;

import java.util.concurrent.Callable;

public class TaskSaveStatistics {
    private final Context activity;
    private final int mockTestId;
    private final int catId;
    private final int subCatId;
    /**
     * Written by the background call and read in onComplete. It defaults to false, so the save
     * goes ahead unless the query sets it.
     */
    private boolean isResumeAvailable;


    public TaskSaveStatistics(Context activity, int mockTestId, int catId, int subCatId) {
        this.activity = activity;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                McqSdkManager.getInstance().getStorageHelper(activity).runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // The filter is built by joining the integer id into the text, for example
                        // "mock_test_id = 12".
                        String where = "mock_test_id = " + mockTestId;
                        isResumeAvailable = McqSdkManager.getInstance().getStorageHelper(activity).isTestInProgress(where);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                if (!isResumeAvailable) {
                    MCQStatsCreator.saveStatsData(activity, mockTestId, catId, subCatId);
                }
            }
        });
    }
}
