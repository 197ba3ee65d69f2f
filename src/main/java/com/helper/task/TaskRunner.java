package com.helper.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a Callable off the main thread, one task after another in the order given, and hands the
 * result back on the main thread. A task that throws is logged and its callback is not called.
 */
public class TaskRunner {

    private static volatile TaskRunner instance;
    /**
     * The single thread keeps tasks in the order they were submitted. A pool would let them
     * overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true); // does not keep the process alive
        return thread;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    /**
     * Double-checked locking. It depends on instance being volatile.
     */
    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * The result is dropped, so the task runs only for its side effects.
     */
    public <R> void executeAsync(Callable<R> callable) {
        executeAsync(callable, null);
    }

    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            try {
                final R result = callable.call();
                if (callback != null) {
                    // Posted to the main looper, so the callback may touch views.
                    handler.post(() -> callback.onComplete(result));
                }
            } catch (Exception e) {
                // Only the log records a failure. The caller gets no signal.
                Log.e("TaskRunner", "task failed", e);
            }
        });
    }
}
