/*
 * Loads all bookmarked questions on a background task through DbHelper.fetchBookmark and hands
 * them to a PaidResponse callback. The list is kept in the bookmarkList field between the
 * background callable and the completion callback, which decides between success and error.
 */
package gk.lorrara.paid.tasks;

import com.helper.task.TaskRunner;

import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.DbHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskBookmarkFetch {

    private DbHelper dbHelper;
    private PaidResponse.Callback<ArrayList<PaidQuestion>> callback;
    private ArrayList<PaidQuestion> bookmarkList;

    public TaskBookmarkFetch(DbHelper dbHelper, PaidResponse.Callback<ArrayList<PaidQuestion>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute() {

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        bookmarkList = dbHelper.fetchBookmark();
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                // A null result and an empty result both go to onError with a "No data" exception,
                // so onSuccess only ever receives a non-empty list.
                if (bookmarkList != null && bookmarkList.size() > 0)
                    callback.onSuccess(bookmarkList);
                else callback.onError(new Exception("No data"));

            }
        });

    }

}
