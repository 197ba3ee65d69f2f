/*
 * Loads the categories for one parent category id inside a background transaction. In demo mode it
 * appends custom categories held by MCQCustomData. It gives a default image URL to any category
 * that has neither a URL nor an image resource. It also builds maps from category id to name and
 * from category id to image URL. The list and both maps are fields written in the background and
 * passed to the callback when the call completes.
 */
package com.landelio.tasks;

import android.text.TextUtils;

import com.helper.task.TaskRunner;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQCustomData;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class TaskFetchCategoryList {
    private final MCQRepository.CategoryCallback categoryCallback;
    private final int image;
    private final String imageUrl;
    private final MCQCategoryProperty categoryProperty;
    private final MockTestDatabase dbHelper;
    /**
     * Both maps stay null when no categories are found, or when the query is skipped.
     */
    private HashMap<Integer, String> hashMapCategoryNames;
    private HashMap<Integer, String> hashMapCategoryImages;
    private ArrayList<MCQCategoryBean> categoryBeen;

    public TaskFetchCategoryList( MockTestDatabase dbHelper, MCQCategoryProperty categoryProperty, int image,
                                  String imageUrl, MCQRepository.CategoryCallback categoryCallback) {
        this.dbHelper = dbHelper;
        this.categoryProperty = categoryProperty;
        this.image = image;
        this.imageUrl = imageUrl;
        this.categoryCallback = categoryCallback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Returns before any query, so the list and maps keep their null values.
                if(dbHelper == null || categoryProperty == null){
                    return null;
                }

                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        final int[] mockAndCatId;
                        // The int array comes from the imageRes map entry for this category id. It
                        // is null when the map or that entry is absent, and is passed on unchanged
                        // to getCategories.
                        if (categoryProperty.getImageRes() != null && categoryProperty.getImageRes().get(categoryProperty.getCatId()) != null) {
                            mockAndCatId = categoryProperty.getImageRes().get(categoryProperty.getCatId());
                        } else {
                            mockAndCatId = null;
                        }


                        // The filter is built by joining the integer id into the text, for example
                        // "cat_id=4".
                        String where ="cat_id="+ categoryProperty.getCatId();
                        categoryBeen = dbHelper.getCategories(where, mockAndCatId, image);

                        if (categoryBeen != null && categoryBeen.size() > 0) {
                            // Custom categories are appended before the maps are built, so they
                            // also receive the default image and appear in both maps.
                            updateCategoryListForCustomData();

                            hashMapCategoryNames = new HashMap<>(categoryBeen.size());
                            hashMapCategoryImages = new HashMap<>(categoryBeen.size());
                            for (MCQCategoryBean bean : categoryBeen) {
                                // Example: a bean with an empty URL and image resource 0 gets
                                // imageUrl. A bean with a nonzero image resource keeps its own
                                // URL, even an empty one, and that URL is what goes into the image
                                // map.
                                if (imageUrl != null && TextUtils.isEmpty(bean.getImageUrl())
                                        && bean.getCategoryImage() == 0) {
                                    bean.setImageUrl(imageUrl);
                                }
                                // With duplicate category ids the later bean overwrites the
                                // earlier one in both maps, while the list keeps both.
                                hashMapCategoryNames.put(bean.getCategoryId(), bean.getCategoryName());
                                hashMapCategoryImages.put(bean.getCategoryId(), bean.getImageUrl());
                            }

                        }

                        return null;
                    }
                });


                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // A null callback is tolerated, and then the loaded data is simply dropped.
                if(categoryCallback != null){
                    categoryCallback.onCategoryLoaded(categoryBeen, hashMapCategoryNames, hashMapCategoryImages);
                }
            }
        });
    }

    /**
     * Appends only in demo mode, and only when MCQCustomData holds a non-empty list for this
     * category id. The same bean objects are added, so the later default-URL assignment changes
     * those shared objects too.
     */
    private void updateCategoryListForCustomData() {
        if (categoryBeen != null && McqSdkManager.getInstance() != null
                && McqSdkManager.getInstance().isDemoMode() && MCQCustomData.getInstance().getCatSubCatListHashMap() != null
                && MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()) != null
                && MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()).size() > 0) {
            categoryBeen.addAll(MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()));
        }
    }
}
