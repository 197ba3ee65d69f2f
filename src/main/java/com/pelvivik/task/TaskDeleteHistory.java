/*
 * Deletes one reading-history entry on a background thread through TaskRunner. The PDF id comes
 * from the item, and the page from the PDFModel parsed out of the item's JSON. The callback gets
 * the Boolean that the background call returns.
 */
package com.pelvivik.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.pelvivik.PdfHistoryStore;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFCallback;

import java.util.concurrent.Callable;

/**
 * Deletes one reading-history row (its PDF and page) off the main thread and reports completion.
 */
public class TaskDeleteHistory {

    private final PdfHistoryStore store;
    private final HistoryModelResponse item;
    private final PDFCallback.Status<Boolean> callback;

    public TaskDeleteHistory(Context context, HistoryModelResponse item, PDFCallback.Status<Boolean> callback) {
        this.store = new PdfHistoryStore(context);
        this.item = item;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PDFModel model = item.getJsonModel(new TypeToken<PDFModel>() {
                });
                // Without a parsed model the page is 0, which matches only a row stored at page 0.
                store.deleteHistory(item.getId(), model != null ? model.getPage() : 0);
                // True is returned without checking how many rows the delete removed.
                return true;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                callback.onSuccess(result);
            }
        });
    }
}
