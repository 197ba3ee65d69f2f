/*
 * Changes a question's bookmark for the given mock test, category and subcategory through
 * toggleBookmark, inside a transaction on a TaskRunner background call, and then notifies the
 * callback. The database helper does all the work; this class only moves the call off the caller's
 * thread.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskBookmarkUpdate {
    private MockTestDatabase dbHelper;
    private final MCQBaseMockTestBean paidQuestion;
    private final int catId;
    private final int mockId;
    private final int subCatId;
    private MCQCallback<Boolean> callback;
    private Boolean isQueBookmark = false;



    public TaskBookmarkUpdate(MockTestDatabase dbHelper, MCQBaseMockTestBean paidQuestion, int mockId,
                              int catId, int subCatId, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.catId = catId;
        this.subCatId = subCatId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The whole question object is passed with all three context ids.
                        // TaskBookmarkCheck, by contrast, queries with the question id, mockId and
                        // catId only.
                        dbHelper.toggleBookmark(paidQuestion, mockId, catId, subCatId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Runs once the background call, and with it the transaction, has returned.
                callback.onCallback(isQueBookmark);
            }
        });
    }
}
