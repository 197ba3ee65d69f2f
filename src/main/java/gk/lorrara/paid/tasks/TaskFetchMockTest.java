/*
 * Fetches one mock test by id from the PaidManager database helper on a background task and
 * delivers it straight to the caller's TaskRunner callback.
 */
package gk.lorrara.paid.tasks;

import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskFetchMockTest {

    final private DbHelper dbHelper;

    private final int mockTestId;
    private final TaskRunner.Callback<PaidMockTest> callback;


    public TaskFetchMockTest(int mockTestId, TaskRunner.Callback<PaidMockTest> callback) {
        // PaidManager.getInstance() must be non-null here; the fetch then starts from the
        // constructor, so creating the object is enough.
        dbHelper = PaidManager.getInstance().getDbHelper();

        this.mockTestId = mockTestId;
        this.callback = callback;

        execute();
    }

    private void execute() {

        TaskRunner.getInstance().executeAsync(new Callable<PaidMockTest>() {
            @Override
            public PaidMockTest call() throws Exception {
                return dbHelper.fetchPaidMock(mockTestId);
            }
        }, callback);
    }
}
