/*
 * Writes a question's bookmark state for a mock test section on a background task through
 * DbHelper.updateMockQueBookmark, passing the section name along with the ids. It then signals
 * completion through a PaidResponse callback. The bookmark rule itself is in DbHelper; this class
 * only sequences the write and the notification.
 */
package gk.lorrara.paid.tasks;

import com.helper.task.TaskRunner;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkUpdate {

    private final int mockId;
    private final int secId;
    private final String secName;

    private final PaidQuestion paidQuestion;
    private DbHelper dbHelper;
    private Boolean isQueBookmark = false;
    private PaidResponse.Callback<Boolean> callback;

    public TaskBookmarkUpdate(DbHelper dbHelper, PaidQuestion question, int mockId, int secId, String secName, PaidResponse.Callback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = question;
        this.mockId = mockId;
        this.secId = secId;
        this.secName = secName;
        this.callback = callback;

    }

    public void execute() {

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        dbHelper.updateMockQueBookmark(paidQuestion, mockId, secId, secName);
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The value passed is the isQueBookmark field, which this class never reassigns
                // from false, so callers learn only that the update ran.
                callback.onSuccess(isQueBookmark);
            }
        });

    }
}
