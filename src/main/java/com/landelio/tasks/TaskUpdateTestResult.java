/*
 * Finishes a stored test result on a background thread. Inside one database transaction it saves
 * the counts, time and question data for the result id, gets back the total time, and formats that
 * time into a readable string. Both outputs are kept in fields because the background callable
 * writes them and the completion callback later reads them to pass to the result presenter. If the
 * database step throws, the error is only logged and the fields keep their earlier values, which
 * are 0 and null for a fresh instance, and those are what the callback passes on.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.Logger;
import com.landelio.util.database.MockTestDatabase;

import java.util.concurrent.Callable;

public class TaskUpdateTestResult {
    private final MockTestDatabase dbHelper;
    private long resultId;
    private int numberQue;
    private int remainingAns;
    private int correctAns;
    private int wrongAns;
    private long time;
    private String queData;
    private final MCQResult.Presenter resultCallback;
    private String timeTaken;
    private long totalTimeLong;

    public TaskUpdateTestResult(MockTestDatabase dbHelper, long resultId, int numberQue, int remainingAns, int correctAns, int wrongAns, long time, String queData, MCQResult.Presenter resultCallback) {
        this.dbHelper = dbHelper;
        this.resultId = resultId;
        this.numberQue = numberQue;
        this.remainingAns = remainingAns;
        this.correctAns = correctAns;
        this.wrongAns = wrongAns;
        this.time = time;
        this.queData = queData;
        this.resultCallback = resultCallback;

    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            totalTimeLong = dbHelper.finishTestResult(resultId, numberQue, remainingAns, correctAns, wrongAns, time, queData);
                            timeTaken = dbHelper.timeTaken(totalTimeLong);

                        } catch (Exception e) {
                            Logger.d(Logger.getClassPath(TaskUpdateTestResult.this.getClass(), "updateResult"), e.toString());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The presenter is optional here; with none, the computed values are dropped.
                if (resultCallback!=null)
                resultCallback.onUpdateResult(totalTimeLong, timeTaken);

            }
        });
    }


}
