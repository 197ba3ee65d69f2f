package com.pelvivik.task;

import android.app.Activity;

import com.helper.task.TaskRunner;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Deletes the downloaded file of a PDF off the main thread; the callback gets whether the file is
 * gone.
 */
public class DeleteBookTask {

    private final PDFModel model;
    private final TaskRunner.Callback<Boolean> callback;

    public DeleteBookTask(PDFModel model, TaskRunner.Callback<Boolean> callback) {
        this.model = model;
        this.callback = callback;
    }

    public void execute(Activity activity) {
        // The file is resolved on the calling thread, so the download-directory setting in force
        // now is the one used. File.delete gives false both when the file is missing and when it
        // cannot be removed.
        final File file = PDFFileUtil.getFile(activity, model.getPdf());
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.delete();
            }
        }, callback);
    }
}
