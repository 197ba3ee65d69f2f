/*
 * Loads multiple-choice question sets and test data, using local storage first and falling back to
 * the network helper. The constructor builds the storage repository and the network helper from
 * the given context, and setContext lets the shared manager point the loader at a newer context.
 * Each storage lookup reports a Boolean to a callback: true means the header category is already
 * stored and the listener's openMCQ is called directly, while false starts a network download
 * whose result goes to the same listener. downloadRandomQuestions reverses this and uses storage
 * only when offline. downloadTestProperty reads a stored test property and hands it to
 * McqSdkManager.startTest.
 */
package com.landelio;

import android.content.Context;

import com.helper.model.HistoryModelResponse;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

import java.util.List;

public class McqContentLoader {

    /**
     * Replaced by setContext, so later storage callbacks, toasts and activity launches use
     * whichever context was set last.
     */
    private Context context;
    private MCQNetworkUtil networkUtil;
    private MCQRepository storage;

    public void setContext(Context context) {
        this.context = context;
    }

    public McqContentLoader(Context context) {
        this.context = context;
        storage = new MCQRepository(context);
        networkUtil = new MCQNetworkUtil(context);
    }

    public MCQRepository getStorage() {
        if (storage == null) {
            storage = new MCQRepository(context);
        }
        return storage;
    }

    public void fetchMockCategories(MCQCategoryProperty mock, int page, int limit, String query, String title, String type, MCQNetworkListListener<MCQCategoryBean> callback) {
        networkUtil.fetchMockCategoryList(mock, page, limit, query, title, type, callback);
    }

    public void downloadQuestions(String category, boolean isSubCat, int subCatId, String header, MCQTest.DownloadWithQuery listener) {
        // Fixes the question cap at 20 and otherwise behaves exactly like downloadNormalQuestions.
        downloadNormalQuestions(category, isSubCat, subCatId, header, listener, 20);
    }

    public void downloadRandomQuestions(String category, boolean isSubCatRandom, String subCatId, String headerCatId, int maxQues, MCQCallback.OnDownload listener) {
        // When connected, this always downloads, even if the set is already stored. When offline,
        // a true storage result opens the test with headerCatId, and a false result reports a
        // no-connection error to the listener.
        if (MCQUtil.isConnected(context)) {
            networkUtil.downloadRandomMcqQue(context, category, isSubCatRandom, subCatId, listener, maxQues);
        } else {
            loadFromStorage(headerCatId, new MCQCallback() {
                        @Override
                        public void onCallback(Object response) {
                            // The response is cast to Boolean and then unboxed in the if, so a
                            // null response would throw a NullPointerException instead of reaching
                            // either branch.
                            handleResult(((Boolean) response));
                        }

                        public void handleResult(Boolean response){
                            if (response){
                                listener.openMCQ(response, headerCatId);
                            }else {
                                listener.onError(new Exception("No internet connection. "));
                            }
                        }
                    },
                    maxQues);
        }
    }

    public void downloadNormalQuestions(String category, boolean isSubCate, int subCateId, String header, MCQTest.DownloadWithQuery listener, int maxQues) {
        loadFromStorage(header, new MCQCallback() {
            @Override
            public void onCallback(Object response) {
                handleResult(((Boolean) response));
            }

            // On a storage hit, the caller's header is passed to openMCQ. On a miss, the listener
            // gets the header and flag reported by the network callback, and the download's
            // question count is dropped.
            public void handleResult(Boolean from) {
                if (from) {
                    listener.openMCQ(from, header);
                } else {
                    networkUtil.downloadNormalMcqQue(context, category, isSubCate, subCateId, new MCQNetworkUtil.DownloadNormalMcqQue20() {
                        @Override
                        public void onResult(boolean from, String header, int quesCount) {
                            listener.openMCQ(from, header);
                        }
                    }, maxQues);
                }
            }
        }, maxQues);
    }

    public void downloadTestByGrandCat(String catId, String headerCat, int subCatId, int grandCatId, int maxQue, MCQTest.DownloadWithQuery listener) {
        loadFromStorage(headerCat, new MCQCallback() {
            @Override
            public void onCallback(Object response) {
                handleResult((Boolean) response);
            }

            public void handleResult(Boolean existInStorage) {
                // Uses the same storage-then-network order, but this network call receives neither
                // maxQue nor the context.
                if (!existInStorage) {
                    networkUtil.downloadTestByGrandCatId(catId, subCatId, grandCatId, new MCQCallback.OnMcqDownload() {
                        @Override
                        public void onResult(boolean from, String header, int quesCount) {
                            listener.openMCQ(from, header);
                        }
                    });
                } else {
                    listener.openMCQ(existInStorage, headerCat);
                }
            }
        }, maxQue);
    }

    /**
     * Uses the storage field directly; getStorage is the path that builds it lazily.
     */
    public void loadFromStorage(String headerCategory, MCQCallback<Boolean> callback, int maxQue) {
        // The callback receives true or false depending on whether questions for this header
        // category are available, with maxQue passed through as the cap.
        storage.fetchMockTestCatId(headerCategory, callback, maxQue);
    }

    public void downloadTestProperty(int testId, boolean isSolution, boolean canStat) {
        // A null property makes this show a "No Data" toast and start nothing. A non-null property
        // records statistics first, only when canStat is true, and then launches the test.
        storage.fetchTestProperty(testId, false, new MCQCallback() {
            @Override
            public void onCallback(Object response) {
                handleResponse((MCQTestPropertyResponse) response);
            }

            public void handleResponse(MCQTestPropertyResponse testPropertyResponse) {
                if (testPropertyResponse != null) {
                    if (canStat){
                        new TaskSaveStatistics(context, testPropertyResponse.getTestId(), testPropertyResponse.getCatId(), testPropertyResponse.getSubCatId()).execute();
                    }

                    // setSolution is chained, so the isSolution flag is applied to the property
                    // before it is passed to the test launcher.
                    McqSdkManager.getInstance().startTest(context, testPropertyResponse.getTestProperty().setSolution(isSolution));
                } else {
                    MCQUtil.showToastCentre(context, "No Data");
                }
            }
        });
    }

    public List<HistoryModelResponse> getHistory(boolean withSubCatName) {
        // Returns synchronously, unlike the callback-based loaders above, and always passes false
        // as the first flag.
        return storage.fetchHistory(false, withSubCatName);
    }

    public void deleteHistoryEntry(int autoId, int mockTestId) {
        storage.deleteHistoryEntry(autoId, mockTestId);
    }

    public void clearStorage() {
        storage.clearCache();
    }
}
