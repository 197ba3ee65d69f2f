/*
 * Looks up in the background whether a question is bookmarked for a given mock and section, and
 * returns the answer through a PaidResponse callback. The inner callable stores the DbHelper
 * result in the isQueBookmark field, and the TaskRunner completion callback reads that field, so
 * the field carries the value between the two steps.
 */
package gk.lorrara.paid.tasks;

import com.helper.task.TaskRunner;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkCheck {

    private final int mockId;
    private final int secId;

    private final PaidQuestion paidQuestion;
    private DbHelper dbHelper;
    private Boolean isQueBookmark = false;
    private PaidResponse.Callback<Boolean> callback;

    public TaskBookmarkCheck(DbHelper dbHelper, PaidQuestion paidQuestion, int mockId, int secId, PaidResponse.Callback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.secId = secId;
        this.callback = callback;
    }

    public void execute() {

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        isQueBookmark = dbHelper.isMockQueBookmark(paidQuestion, mockId, secId);
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Always onSuccess; this task has no error path, so a question that is not
                // bookmarked arrives as false.
                callback.onSuccess(isQueBookmark);
            }
        });

    }
}
