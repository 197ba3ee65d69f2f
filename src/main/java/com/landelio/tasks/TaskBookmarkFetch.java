/*
 * Loads all bookmarked questions inside a background transaction and labels each one with a
 * category name, then passes the list to the callback. Names come from a map built from every
 * category, since getCategories is called with null filters, keyed by category id.
 */
package com.landelio.tasks;

import android.util.SparseArray;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskBookmarkFetch {

    private MockTestDatabase dbHelper;
    private MCQCallback<ArrayList<MCQBaseMockTestBean>> callback;
    private ArrayList<MCQBaseMockTestBean> bookmarkList;

    public TaskBookmarkFetch( MockTestDatabase dbHelper , MCQCallback<ArrayList<MCQBaseMockTestBean>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute(){
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call(){
                        // Keyed by int category id; a lookup of an id that is not present returns
                        // null.
                        SparseArray <String> catNames = new SparseArray<>();
                        ArrayList <MCQCategoryBean> categoryArrayList = dbHelper.getCategories(null, null, 0);
                        if(categoryArrayList != null && categoryArrayList.size() > 0) {
                            for (MCQCategoryBean bean : categoryArrayList) {
                                catNames.put(bean.getCategoryId(), bean.getCategoryName());
                            }
                        }
                        bookmarkList = dbHelper.getBookmarks();

                        // Throws if getBookmarks returns null, since the list is not checked.
                        for(MCQBaseMockTestBean bean : bookmarkList) {
                            // The bookmark's subcategory id is looked up against category ids. A
                            // bookmark whose id matches no category gets a null name.
                            bean.setCatName(catNames.get(bean.getSubCatId()));
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // bookmarkList is the field filled in the background call and is passed on as is.
                callback.onCallback(bookmarkList);
            }
        });
    }
}
