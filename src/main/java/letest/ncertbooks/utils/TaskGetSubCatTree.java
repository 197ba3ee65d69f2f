/*
 * Loads the subcategories of one category id on a background thread and hands them to a UI
 * callback. Inside one database transaction it first saves any categories passed in, with their
 * image paths prefixed, and then reads the stored list back. The first entry of type 1006 is split
 * off from that list. The fields filled in during the transaction are read later in the completion
 * callback. Call execute() once per instance, because those fields are never reset.
 */
package letest.ncertbooks.utils;

import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Category;

class TaskGetSubCatTree {
    private ArrayList<Category> catBeans;
    private final UiCallbacks.DataLoadCallback listener;
    private final boolean isFirstHitCategory;
    private final NcertDatabase database;
    private final String imagePath;
    private final int catId;
    /**
     * Both are written on the background thread and read in onComplete. They stay null if the
     * database returns no rows.
     */
    private ArrayList<Category> categoryBeen;
    private Category practiceModel;

    public TaskGetSubCatTree(boolean isFirstHitCategory, NcertDatabase database, String imagePath, ArrayList<Category> catBeans, int catId, UiCallbacks.DataLoadCallback listener) {
        this.isFirstHitCategory = isFirstHitCategory;
        this.database = database;
        this.imagePath = imagePath;
        this.catBeans = catBeans;
        this.catId = catId;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Incoming categories are saved only when the list is non-empty, so a null
                        // or empty list just re-reads what is already stored.
                        if (catBeans != null && catBeans.size() > 0) {
                            for (Category category : catBeans) {
                                // Only non-empty image values get the prefix. For example, with
                                // imagePath "p/", the image "a.png" becomes "p/a.png".
                                if (category.getImage() != null && !category.getImage().equals("")) {
                                    category.setImage(imagePath + category.getImage());
                                }
                            }
                            database.saveSubCategories(catId, catBeans);
                        }
                        // The reload happens in the same transaction as the save, so it returns
                        // the freshly saved rows.
                        ArrayList<Category> temp = database.getSubCategories(catId);

                        if (temp != null && temp.size() > 0) {
                            categoryBeen = temp;
                            // The first entry of type 1006 is taken out of the list and kept apart
                            for (int i = 0; i < categoryBeen.size(); i++) {
                                if (categoryBeen.get(i).getCategoryType() == 1006) {
                                    practiceModel = categoryBeen.get(i);
                                    categoryBeen.remove(i);
                                    break;
                                }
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
                // The practice entry is passed along and may be null when no type-1006 row exists.
                if (categoryBeen != null && categoryBeen.size() > 0) {
                    listener.onSuccess(categoryBeen, practiceModel);
                } else {
                    // On the first hit an empty result is not reported as a failure.
                    if (!isFirstHitCategory) {
                        listener.onFailure(new Exception("No data"));
                    }
                }
                // This runs after the success or failure branch in every case, passing the
                // first-hit flag through.
                listener.onDataRefreshFromServer(isFirstHitCategory);
            }
        });

    }

}
