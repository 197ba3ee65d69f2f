/*
 * Serializes a test-detail result bean to JSON off the main thread and writes it into the stored
 * result row for the given id, inside one database transaction. It then notifies the presenter
 * through the task runner's completion callback. Any exception from serializing or updating is
 * logged and swallowed inside the transaction, so the background callable itself returns normally.
 */
package com.landelio.tasks;

import com.google.gson.GsonBuilder;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.Logger;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskUpdateTestDetail {

    private MockTestDatabase dbHelper;
    private MCQResultDataBean resultDataBean;
    private long resultId;
    private MCQTest.Presenter listener;

    public TaskUpdateTestDetail(MockTestDatabase dbHelper, MCQResultDataBean resultDataBean, long resultId, MCQTest.Presenter listener) {
        this.dbHelper = dbHelper;
        this.resultDataBean = resultDataBean;
        this.resultId = resultId;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            // Only fields that carry Gson's Expose annotation are written;
                            // unannotated fields of the bean are left out of the stored JSON.
                            String dataBeans = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(resultDataBean);
                            dbHelper.updateResultData(resultId, dataBeans);
                        } catch (Exception e) {
                            Logger.d(Logger.getClassPath(TaskUpdateTestDetail.this.getClass(), "updateResult"), e.toString());
                        }

                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The listener is called with no null check, so the one passed to the constructor
                // must not be null.
                listener.onUpdateResult();

            }
        });
    }

}
