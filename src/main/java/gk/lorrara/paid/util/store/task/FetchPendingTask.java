/*
 * Loads the test-series results still waiting for submission and hands them to a callback. execute
 * gives TaskRunner a callable that runs fetchPaidResultWaitForSubmit inside
 * DbHelper.callDBFunction, filling the pendingResults field, and the completion callback then
 * reads that same list.
 */
package gk.lorrara.paid.util.store.task;

import com.helper.task.TaskRunner;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FetchPendingTask {
    /**
     * This list is never cleared, so a second execute on the same instance adds to what the first
     * one loaded.
     */
    private List<PaidResult> pendingResults = new ArrayList<>();
    private DbHelper dbHelper;
    private PaidResponse.Callback<List<PaidResult>> callback;

    public FetchPendingTask(DbHelper dbHelper, PaidResponse.Callback<List<PaidResult>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //Get old results and check if any of them needs to be submitted
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.fetchPaidResultWaitForSubmit(pendingResults);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {

                // An empty list goes to onError rather than onSuccess, so callers see zero pending
                // results as an error.
                if (pendingResults.size() > 0)
                    callback.onSuccess(pendingResults);
                else
                    callback.onError(new Exception("No pending result exists."));
            }
        });
    }
}
