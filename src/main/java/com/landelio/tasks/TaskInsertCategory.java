/*
 * Parses a JSON array of categories, saves them under a parent category on a background task, and
 * then reports success. Parsing happens outside the transaction. A transaction is opened only for
 * a non-empty parsed list; inside it, the SDK's string map is fetched and passed to saveCategories
 * with the parent id.
 */
package com.landelio.tasks;

import android.util.SparseArray;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQCatBean;
import com.landelio.listeners.result.ResultCallback;
import com.landelio.util.Logger;
import com.landelio.util.database.MockTestDatabase;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskInsertCategory {

    private final String jsonData;
    private final int parentId;
    private final ResultCallback<Boolean> callback;

    private final MockTestDatabase dbHelper;

    public TaskInsertCategory(MockTestDatabase dbHelper, int parentId, String jsonData,
                              ResultCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.jsonData = jsonData;
        this.parentId = parentId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // The anonymous TypeToken subclass keeps the generic List<MCQCatBean> type
                    // that erasure would otherwise lose, so Gson builds MCQCatBean elements.
                    Type listType = new TypeToken<List<MCQCatBean>>() {
                    }.getType();
                    final List<MCQCatBean> catBeanList = ConfigManager.getGson().fromJson(jsonData, listType);
                    // A null or empty result, including the null that Gson returns for null JSON
                    // input, skips the database entirely.
                    if (catBeanList != null && catBeanList.size() > 0) {
                        dbHelper.runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                SparseArray<String> stringMap = McqSdkManager.getInstance().getStringMap();
                                dbHelper.saveCategories(parentId, catBeanList, stringMap);
                                return null;
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and call returns normally with nothing saved.
                    Logger.d(Logger.getClassPath(TaskInsertCategory.this.getClass(), "doInBackground"), e.toString());
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (callback != null) {
                    // Passes true whether the categories were saved, the list was empty, or the
                    // JSON failed to parse.
                    callback.onSuccess(true);
                }
            }
        });
    }
}
