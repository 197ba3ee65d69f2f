package gk.lorrara.paid.util.store;

import android.app.Application;

import lorrara.paid.PaidManager;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.store.task.FetchPendingTask;
import gk.lorrara.paid.util.store.task.InsertResultTask;
import gk.lorrara.paid.util.store.task.UpdateResultTask;

import java.util.List;

/**
 * The class is responsible to save/update and fetch pending results for a test series
 */
public class PaidResultStore {
    /**
     * Shared by every task this store starts, so all reads and writes of pending results go
     * through the one helper from PaidManager.
     */
    private final DbHelper dbHelper;

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public PaidResultStore(Application application) {
            dbHelper = PaidManager.getOrCreate(application).getDatabase();
    }

    /**
     * Get the results of a test series , that are pending to be submit
     */
    public void fetchPendingResults(PaidResponse.Callback<List<PaidResult>> resultCallback) {
        // Returns at once; the callback fires after the background query, and an empty result
        // comes back through onError, not as an empty list.
        new FetchPendingTask(dbHelper, resultCallback).execute();
    }

    /**
     * Save a result of a test series
     */
    public void saveResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> resultCallback) {
        // The callback receives the result status as given, not a row id from the insert.
        new InsertResultTask(dbHelper, status, paidResult, resultCallback).execute();
    }

    /**
     * Update a result of a test series
     */
    public void updateResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> resultCallback) {
        // As with saveResult, success reports the passed result status back unchanged.
        new UpdateResultTask(dbHelper, status, paidResult, resultCallback).execute();
    }
}
