/*
 * Asks the database, inside a transaction on a TaskRunner background call, whether a question is
 * bookmarked for a mock test and category. It then hands the answer to the callback once that call
 * has finished.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskBookmarkCheck {
    private MockTestDatabase dbHelper;
    private final MCQBaseMockTestBean paidQuestion;
    private final int catId;
    private final int mockId;
    private MCQCallback<Boolean> callback;
    /**
     * Carries the answer from the background call to onComplete. It starts false, so the callback
     * gets false unless the query assigns it.
     */
    private Boolean isQueBookmark = false;



    public TaskBookmarkCheck(MockTestDatabase dbHelper, MCQBaseMockTestBean paidQuestion, int mockId,
                             int catId, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The bookmark is matched on the question id together with mockId and
                        // catId, so the same question under another mock test or category is
                        // checked separately.
                        isQueBookmark = dbHelper.isBookmarked(paidQuestion.getId(), mockId, catId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onCallback(isQueBookmark);

            }
        });
    }
}
