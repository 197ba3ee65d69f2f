/*
 * Updates one stored PaidResult on a TaskRunner worker and then reports to a PaidResponse
 * callback. The write to DbHelper is wrapped in callDBFunction inside the async callable. When
 * TaskRunner signals completion, the status captured in the constructor is passed on.
 */
package gk.lorrara.paid.util.store.task;

import com.helper.task.TaskRunner;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;

import java.util.concurrent.Callable;

/**
 * Same shape as InsertResultTask; status holds the result status passed in.
 */
public class UpdateResultTask {
    private DbHelper dbHelper;
    private int status;
    private PaidResult result;
    private PaidResponse.Callback<Integer> callback;

    public UpdateResultTask(DbHelper dbHelper, int status, PaidResult result, PaidResponse.Callback<Integer> callback) {
        this.dbHelper = dbHelper;
        this.status = status;
        this.result = result;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.updatePaidResult(result);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                // Only onSuccess is called here, and it gets the status field exactly as it was
                // given, whatever the update did.
                callback.onSuccess(status);
            }
        });
    }
}
