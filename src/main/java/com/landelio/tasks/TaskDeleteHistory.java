/*
 * Removes one history entry through McqContentLoader on a TaskRunner background call, identifying
 * it by both its auto id and its id. Once the call completes it reports true to the callback.
 */
package com.landelio.tasks;

import android.content.Context;

import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.landelio.McqContentLoader;
import com.landelio.listeners.MCQCallback;

import java.util.concurrent.Callable;

public class TaskDeleteHistory {

    private final McqContentLoader testHandler;
    private final HistoryModelResponse mItem;
    private final MCQCallback<Boolean> callback;

    public TaskDeleteHistory(Context context, HistoryModelResponse mItem, MCQCallback<Boolean> callback) {
        // The loader is created once, from the given context, and reused when execute runs.
        testHandler = new McqContentLoader(context);
        this.mItem = mItem;
        this.callback = callback;
    }

    public void execute(){
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call(){
                testHandler.deleteHistoryEntry(mItem.getAutoId(), mItem.getId());
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onCallback(true);
            }
        });
    }

}
