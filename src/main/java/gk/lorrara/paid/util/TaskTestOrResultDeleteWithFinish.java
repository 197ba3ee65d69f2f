/*
 * Deletes a paid mock test, a paid result, or both from the local database off the main thread,
 * then finishes the given activity. The constructor takes the DbHelper from PaidManager. execute
 * hands the work to TaskRunner, which runs the deletes inside callDBFunction and calls onComplete
 * afterwards.
 */
package gk.lorrara.paid.util;

import android.app.Activity;

import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;

import java.util.concurrent.Callable;

public class TaskTestOrResultDeleteWithFinish {
    private Activity activity;
    private int testId;
    private int resultId;
    private DbHelper dbHelper;

    public TaskTestOrResultDeleteWithFinish(Activity activity, int testId, int resultId) {
        this.activity = activity;
        this.testId = testId;
        this.resultId = resultId;
        dbHelper = PaidManager.getInstance().getDbHelper();
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // An id of 0 or less skips that delete, so a caller passes 0 for the
                        // record to keep.
                        if (testId > 0)
                            dbHelper.deletePaidMock(testId);

                        if (resultId > 0)
                            dbHelper.deletePaidResult(resultId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (activity != null)
                    activity.finish();
            }
        });

    }

}
