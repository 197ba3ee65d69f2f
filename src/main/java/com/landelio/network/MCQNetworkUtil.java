/*
 * Wraps the SDK's server calls for categories, mock tests, questions, leaderboards and result
 * sync. Each public method checks connectivity, builds a string parameter map and calls
 * MCQNetworkApi.callApi with an endpoint name. In the response lambda it either parses the JSON
 * with Gson and passes the beans to a listener, or hands the raw response to MCQRepository to
 * store and reports when the write finishes. The category flow loops: it reads the cache, makes
 * one network refresh guarded by isFirstHitMock, stores the result and reads the cache again.
 * Several download methods show a progress dialog and hide it on every exit path of the response.
 */
package com.landelio.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.util.BaseUtil;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQLeaderBoardDataBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.load.LoadCallback;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a context, the repository and one flag. Nested interfaces at the end define
 * the callbacks that several methods report through.
 */
public class MCQNetworkUtil {
    /**
     * Used for connectivity checks, the package name sent as a category id, and the statistics
     * preference. fetchSyncResultData and the question downloads use their own context parameter
     * instead.
     */
    private final Context context;
    /**
     * Repository that stores server responses and answers cache reads; it is looked up once per
     * instance in the constructor.
     */
    private final MCQRepository dbUtil;
    /**
     * Gates the single network refresh in handleCatMock and decides whether an empty cache counts
     * as failure. It is true at construction, reset to true by fetchMockCategoryList and cleared
     * just before the request is sent.
     */
    private boolean isFirstHitMock = true;

    public MCQNetworkUtil(Context context) {
        this.context = context;
        dbUtil = MCQRepository.getInstance(context);
    }

    /**
     * Builds a new instance on every call rather than returning a shared one. Each caller
     * therefore starts with its own isFirstHitMock set to true.
     */
    public static MCQNetworkUtil getInstance(Context context) {
        return new MCQNetworkUtil(context);
    }

    /**
     * Entry point for the category list. The listener can receive onSuccess twice: once with the
     * cached list and again with the refreshed list after the server data is stored.
     */
    public void fetchMockCategoryList(MCQCategoryProperty categoryProperty, int parentCatId, int superParentCatId, String screenName, String host, String hostError,
                                      MCQNetworkListListener<MCQCategoryBean> listener) {
        // Resetting here allows exactly one server refresh per call, even when the same instance
        // is reused for later calls.
        isFirstHitMock = true;

        getCategoryListFromDb(categoryProperty, parentCatId, superParentCatId, screenName, host, hostError, listener);
    }

    /**
     * Reads cached categories, then possibly refreshes them. For a sub-category with an empty
     * cache, the first read is silent and handleCatMock sends the request. After the insert this
     * method runs again with the flag false. If the cache is still empty, the listener gets
     * onFailure "No data". The lookup is keyed by superParentCatId and hostError, not parentCatId.
     */
    private void getCategoryListFromDb(MCQCategoryProperty categoryProperty, int parentCatId, int superParentCatId, String screenName, String host, String hostError, MCQNetworkListListener<MCQCategoryBean> listener) {
        dbUtil.fetchCategoryListByName(categoryProperty, superParentCatId, hostError, (list, mColorCode, mIconCode) -> {
            if (list != null && list.size() > 0) {
                listener.onSuccess(list);
            } else if (!isFirstHitMock) {
                listener.onFailure(new Exception("No data"));
            }

            // Sub-categories always go through handleCatMock, even when cached data was already
            // delivered, so the cache can be refreshed. On the second read the offline and
            // connectivity checks run again, but the cleared flag stops a second request.
            if (categoryProperty.isSubCat()) {
                handleCatMock(categoryProperty, parentCatId, superParentCatId, screenName, host, hostError, listener);
            } else if (list == null || list.isEmpty()) {
                // When the property is not a sub-category and the cache is empty, the listener
                // gets an empty list.
                listener.onSuccess(new ArrayList<>());
            }
        });
    }

    /**
     * Sends the one server refresh for a category list and feeds the stored result back into
     * getCategoryListFromDb. Every failure path reports to the same listener, which may already
     * have received cached data.
     */
    private void handleCatMock(MCQCategoryProperty categoryProperty, int parentCatId, int superParentCatId, String screenName, String host, String hostError, MCQNetworkListListener<MCQCategoryBean> listener) {
        // Offline categories never reach the network. The listener gets onFailure here even when
        // the cache already produced a list.
        if (categoryProperty.isCategoryOffline()) {
            listener.onFailure(new Exception("Category Offine"));
            return;
        }
        if (!MCQUtil.isConnected(context)) {
            listener.onFailure(new Exception("No internet connection. "));
            return;
        }
        // The flag is cleared before the request is made. The reread after the insert then passes
        // through this method without starting another request, which prevents an endless fetch
        // loop.
        if (isFirstHitMock) {
            isFirstHitMock = false;
            try {
                Map<String, String> param = new HashMap<>(2);
                // Here the category request identifies the app by its package name.
                // fetchCategoryList sends its hostError argument in the same field.
                param.put("id", context.getPackageName());
                param.put("parent_id", parentCatId + "");

                MCQNetworkApi.callApi(ConfigManager.GET, host, "get-sub-cat-info-by-cat-id", param, (success, response) -> {
                    if (success && !MCQUtil.isEmptyOrNull(response)) {
                        // The response is stored under parentCatId. A successful write triggers
                        // the second cache read, which delivers the fresh list or reports "No
                        // data".
                        dbUtil.insertCategory(response, parentCatId, new com.landelio.listeners.result.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean content) {
                                getCategoryListFromDb(categoryProperty, parentCatId, superParentCatId, screenName, host, hostError, listener);

                            }

                            @Override
                            public void onFailure(Exception e) {
                                listener.onFailure(new Exception("No data"));
                            }
                        });
                    } else {
                        listener.onFailure(new Exception("No data"));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure(new Exception("No data"));
            }
        }
    }

    /**
     * Fetches leaderboard rankings for one category. The user id comes from the caller, not from
     * preferences. When the SDK has no user preferences, neither callback method is called.
     */
    public void fetchLeaderBoardDataFromServer(int catId, boolean isForLastMonth, int userId, String applicationId, LoadCallback<MCQLeaderBoardDataBean> callback) {
        if (!MCQUtil.isConnected(context)) {
            callback.onFailure(new Exception("No internet connection. "));
            return;
        }

        if (McqSdkManager.getInstance().getUserPreferences() != null) {
            Map<String, String> param = new HashMap<>(4);
            param.put("cat_id", catId + "");
            // Encoded as a digit string: true becomes "1" and false becomes "0".
            param.put("is_last_month", (isForLastMonth ? 1 : 0) + "");
            param.put("user_id", userId + "");
            param.put("application_id", applicationId);

            // The host argument is the literal "leaderboard_host" rather than a caller-supplied
            // host, as in the other leaderboard and result methods.
            MCQNetworkApi.callApi(
                    ConfigManager.GET,
                    "leaderboard_host",
                    "get-user-leaderboard-rankingrank",
                    param, (success, response) -> {
                        if (success && !MCQUtil.isEmptyOrNull(response)) {
                            try {
                                // The whole response body maps to one bean. A null result from
                                // Gson is reported as "LeaderBoard null".
                                MCQLeaderBoardDataBean bean = ConfigManager.getGson().fromJson(response, MCQLeaderBoardDataBean.class);
                                if (bean != null) {
                                    callback.onSuccess(bean);
                                } else {
                                    callback.onFailure(new Exception("LeaderBoard null"));
                                }
                            } catch (JsonSyntaxException e) {
                                Logger.d(Logger.getClassPath(this.getClass(), "fetchLeaderBoardDataFromServer"), e.toString());
                                callback.onFailure(e);
                            }
                        } else {
                            callback.onFailure(new Exception("invalid response"));
                            Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchLeaderBoardDataFromServer", "Error-101: API status : false");
                        }
                    });
        }
    }

    /**
     * Downloads the sub-categories of superParentCatId and stores them without reading them back.
     * The listener gets whatever Boolean or exception the repository insert reports.
     */
    public void fetchCategoryList(int superParentCatId, String host, String hostError, com.landelio.listeners.result.ResultCallback<Boolean> listener) {
        if (!MCQUtil.isConnected(context)) {
            listener.onFailure(new Exception("No internet connection. "));
            return;
        }
        Map<String, String> param = new HashMap<>(2);
        // The "id" field carries hostError here, while handleCatMock sends the package name in the
        // same field.
        param.put("id", hostError);
        param.put("parent_id", superParentCatId + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-sub-cat-info-by-cat-id", param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                // Stored under superParentCatId; both insert outcomes pass straight through to the
                // caller's listener.
                dbUtil.insertCategory(response, superParentCatId, new com.landelio.listeners.result.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure(e);
                    }
                });
            } else {
                listener.onFailure(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchCategoryList", "Error-101: API status : false");
            }
        });
    }

    /**
     * Fetches one user's rank for one test. Unlike the leaderboard call, the user id comes from
     * the stored preferences. When preferences are missing, onError is called and an Error-102
     * line is logged.
     */
    public void fetchRankFromServer(int catId, int testId, String applicationId, RankCallback callback) {
        if (!MCQUtil.isConnected(context)) {
            callback.onError(new Exception("No internet connection. "));
            return;
        }

        if (McqSdkManager.getInstance().getUserPreferences() != null) {
            Map<String, String> param = new HashMap<>(4);
            param.put("cat_id", catId + "");
            param.put("test_id", testId + "");
            // getUserId() is appended to an empty string, so a null id would be sent as the text
            // "null". Validity is not checked here.
            param.put("user_id", McqSdkManager.getInstance().getUserPreferences().getUserId() + "");
            param.put("application_id", applicationId);

            MCQNetworkApi.callApi(
                    ConfigManager.GET,
                    "leaderboard_host",
                    "get-user-rank", param, (success, response) -> {
                        if (success && !MCQUtil.isEmptyOrNull(response)) {
                            try {
                                // A null bean from Gson is treated like an invalid response and
                                // reported through onError.
                                MCQTestRankBean bean = ConfigManager.getGson().fromJson(response, MCQTestRankBean.class);
                                if (bean != null) {
                                    callback.onRankFetched(bean);
                                } else {
                                    callback.onError(new Exception("invalid response"));
                                }
                            } catch (JsonSyntaxException e) {
                                Logger.d(Logger.getClassPath(this.getClass(), "fetchRankFromServer"), e.toString());
                                callback.onError(e);
                            }
                        } else {
                            callback.onError(new Exception("invalid response"));
                            Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchRankFromServer", "Error-101: API status : false");
                        }
                    });
        } else {
            callback.onError(new Exception("invalid response"));
            Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchRankFromServer", "Error-102: Invalid User detail");
        }
    }

    /**
     * Convenience overload that requests by catId alone (subCatId 0) and never triggers the
     * mixed-data follow-up.
     */
    public void fetchMockTests(int catId, String host, long maxId, MockTest mockTest) {
        fetchMockTests(catId, 0, host, maxId, false, mockTest);
    }

    /**
     * Lists mock tests for a category, paged by maxId. With isHandleMixData set, a second request
     * for the first demo sub-category follows, so mockTest can receive two callbacks for one call.
     */
    public void fetchMockTests(int catId, int subCatId, String host, long maxId, boolean isHandleMixData, MockTest mockTest) {
        if (!MCQUtil.isConnected(context)) {
            mockTest.onFetchedMockTestException(new Exception("No internet connection. "));
            return;
        }

        Map<String, String> param = new HashMap<>(2);
        // The sub-category wins when positive. For example, catId 5 with subCatId 12 sends "12",
        // while catId 5 with subCatId 0 sends "5".
        param.put("id", ((subCatId > 0) ? ("" + subCatId) : catId) + "");
        // Passed through as given; its meaning as a paging bound is decided by the server.
        param.put("max_content_id", maxId + "");
        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-unique-title-by-cat-id-v2", param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                try {
                    // The response is an envelope. "data" holds a JSON array as text, and
                    // "is_test_category" is read with optBoolean, so it defaults to false when
                    // absent.
                    JSONObject jsonObject = new JSONObject(response);
                    if (!BaseUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                        boolean isTestCategory = jsonObject.optBoolean("is_test_category");
                        Type type = new TypeToken<List<MCQMockBean>>() {
                        }.getType();
                        List<MCQMockBean> list = ConfigManager.getGson().fromJson(jsonObject.optString("data"), type);
                        // An empty array is reported as "No Data" rather than as an empty success.
                        if (list != null && list.size() > 0) {
                            mockTest.onFetchedMockTest(list, isTestCategory);
                        } else {
                            mockTest.onFetchedMockTestException(new Exception("No Data"));
                        }
                    } else {
                        mockTest.onFetchedMockTestException(new Exception("No Data"));
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    Logger.d(Logger.getClassPath(this.getClass(), "fetchMockTests"), e.toString());
                    mockTest.onFetchedMockTestException(e);
                }
                // Runs after the first outcome has been delivered, whether parsing succeeded or
                // failed. It does not run when the HTTP call itself fails.
                if (isHandleMixData) {
                    handleCaseForMixData(catId, maxId, mockTest);
                }
            } else {
                mockTest.onFetchedMockTestException(new Exception("No Data"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()), "Error-101: API status : false");
            }
        });
    }

    /**
     * Only acts in demo mode when MCQCustomData has a non-empty sub-category list for catId. It
     * then fetches that list's first sub-category with the host mapped to it.
     */
    private void handleCaseForMixData(int catId, long maxId, MockTest mockTest) {
        if (McqSdkManager.getInstance() != null
                && McqSdkManager.getInstance().isDemoMode()
                && MCQCustomData.getInstance().getCatSubCatListHashMap() != null
                && MCQCustomData.getInstance().getCatSubCatListHashMap().get(catId) != null
                && MCQCustomData.getInstance().getCatSubCatListHashMap().get(catId).size() > 0) {

            List<Integer> subCatIdList = MCQCustomData.getInstance().getSubCatIdList(catId);
            if (subCatIdList != null && subCatIdList.size() > 0) {
                int subCatId = subCatIdList.get(0);
                // Passes false for isHandleMixData, so the follow-up cannot trigger another
                // follow-up.
                fetchMockTests(catId, subCatId, MCQCustomData.getInstance().getCatHostMap().get(subCatId), maxId, false, mockTest);
            }
        }
    }

    /**
     * Loads a previously synced result and its rank for one test. This method uses its context
     * parameter, not the field. It does nothing, with no callback and no dialog, when preferences
     * are missing or the user id is empty.
     */
    public void fetchSyncResultData(Context context, String batchId, int subCatId, ResultCallback callback) {
        if (!MCQUtil.isConnected(context)) {
            callback.onResultLoadingError(new Exception("No internet connection. "));
            return;
        }

        if (McqSdkManager.getInstance().getUserPreferences() != null && !TextUtils.isEmpty(McqSdkManager.getInstance().getUserPreferences().getUserId())) {
            // The dialog is hidden as the first step of the response lambda, so it closes on the
            // success, parse-error and failure paths alike.
            MCQUtil.showDialog(context, context.getString(AppResources.StringRes.loading_message));

            Map<String, String> param = new HashMap<>(4);
            param.put("test_id", batchId);
            param.put("user_id", McqSdkManager.getInstance().getUserPreferences().getUserId() + "");
            String applicationId = context.getPackageName();
            param.put("cat_id", subCatId + "");
            param.put("application_id", applicationId);

            MCQNetworkApi.callApi(ConfigManager.GET, "leaderboard_host",
                    "get-game-result-raw-data", param, (success, response) -> {
                        MCQUtil.hideDialog();
                        if (success && !MCQUtil.isEmptyOrNull(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // "raw_data" holds the result JSON as a string. Its absence is the
                                // only case reported as an invalid response at this level.
                                if (!MCQUtil.isEmptyOrNull(jsonObject.optString("raw_data"))) {
                                    MCQResultDataBean resultDataBean = ConfigManager.getGson().fromJson(jsonObject.optString("raw_data"), MCQResultDataBean.class);

                                    // Called before the rank is examined, so callers always see
                                    // onResultLoaded before any onRankLoaded.
                                    callback.onResultLoaded(resultDataBean);

                                    if (!MCQUtil.isEmptyOrNull(jsonObject.optString("ranking_data"))) {
                                        MCQTestRankBean bean = ConfigManager.getGson().fromJson(jsonObject.optString("ranking_data"), MCQTestRankBean.class);
                                        // The rank is delivered only when its status equals
                                        // "success", ignoring case. Otherwise nothing further is
                                        // reported after the result.
                                        if (bean != null && bean.getStatus().equalsIgnoreCase("success")) {
                                            callback.onRankLoaded(bean);
                                        }
                                    }
                                } else {
                                    callback.onResultLoadingError(new Exception("invalid response"));
                                }
                            } catch (JSONException e) {
                                Logger.d(Logger.getClassPath(this.getClass(), "fetchSyncResultData"), e.toString());
                                callback.onResultLoadingError(e);
                            } catch (JsonSyntaxException e) {
                                Logger.d(Logger.getClassPath(this.getClass(), "fetchSyncResultData"), e.toString());
                                callback.onResultLoadingError(e);
                            }
                        } else {
                            callback.onResultLoadingError(new Exception("invalid response"));
                            Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()), "Error-101: API status : false");
                        }
                    });
        }
    }

    /**
     * Uploads a finished test's score and raw answer data, then marks the local test as synced.
     * The server keys "right" and "wrong" carry attemptedQue and notAttemptedQue respectively.
     */
    public void syncResult(int subCatId, int totalQue, int attemptedQue, int notAttemptedQue, long totalTime, int batchId, String title, String applicationId, String resultData, ResultSyncCallback callback) {
        if (!MCQUtil.isConnected(context)) {
            callback.onResultSyncedError(new Exception("No internet connection. "));
            return;
        }

        // Missing preferences are reported as an invalid response without sending anything.
        if (McqSdkManager.getInstance() != null && McqSdkManager.getInstance().getUserPreferences() != null) {
            Map<String, String> param = new HashMap<>(9);
            param.put("all", totalQue + "");
            param.put("right", attemptedQue + "");
            param.put("wrong", notAttemptedQue + "");
            param.put("time", totalTime + "");
            param.put("cat_id", subCatId + "");
            param.put("test_id", batchId + "");
            param.put("title", title + "");
            param.put("user_id", McqSdkManager.getInstance().getUserPreferences().getUserId() + "");
            param.put("application_id", applicationId);
            param.put("raw_data", resultData);

            // Sent as POST, unlike the other calls here, which use GET.
            MCQNetworkApi.callApi(ConfigManager.POST, "leaderboard_host", "save-game-result", param, (success, response) -> {
                if (success && !MCQUtil.isEmptyOrNull(response)) {
                    try {
                        MCQTestRankBean bean = ConfigManager.getGson().fromJson(response, MCQTestRankBean.class);
                        // Any parsed bean whose status is not "success", and a null bean, are
                        // reported with the already-attempted message.
                        if (bean != null && bean.getStatus().equalsIgnoreCase("success")) {
                            callback.onResultSynced(bean);
                        } else {
                            callback.onResultSyncedError(new Exception("You have Already Attempt this Test"));
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(this.getClass(), "syncResult"), e.toString());
                        callback.onResultSyncedError(e);
                    }
                    // Runs after the callback for every non-empty successful response, including
                    // rejected or unparseable ones. The local is_sync update therefore does not
                    // depend on the server status.
                    dbUtil.updateSingleMockDatabase("is_sync", batchId, subCatId);
                } else {
                    callback.onResultSyncedError(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- syncResult", "Error-101: API status : false");
                }
            });
        } else {
            // Only reached when the SDK instance or its preferences are null.
            callback.onResultSyncedError(new Exception("invalid response"));
        }

    }

    /**
     * Downloads one mock test and stores it with optional view statistics. The dialog stays up
     * until the database write reports back, not just until the response arrives.
     */
    public void downloadNormalMockTest(int testId, int categoryId, int superParentCatId, Activity activity, String host, String statisticsJson, MCQInstruction.Presenter presenter) {
        if (!MCQUtil.isConnected(context)) {
            presenter.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }
        MCQUtil.showDialog(activity, "Downloading Test...");

        Map<String, String> param = new HashMap<>(3);
        // The super-parent wins when non-zero. For example, categoryId 7 with superParentCatId 3
        // sends "3", and with superParentCatId 0 sends "7".
        param.put("category_id", (superParentCatId == 0 ? categoryId : superParentCatId) + "");
        param.put("id", testId + "");
        // Statistics are sent only when the preference is enabled and the JSON is non-empty; the
        // same string is also passed to the store.
        if (ConfigPreferences.isEnableStatistics(context) && !TextUtils.isEmpty(statisticsJson)) {
            param.put("data_view_stats", statisticsJson);
        }

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-mock-test-by-min-id", param, true, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                // Both insert outcomes hide the dialog before notifying the presenter, so the
                // presenter never sees the dialog still showing.
                dbUtil.insertMockTestWithDetails(response, host, testId, categoryId, 0, statisticsJson, new MCQRepository.InsertCallback() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloadError(e);
                    }
                });
            } else {
                MCQUtil.hideDialog();
                presenter.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");
            }
        });
    }

    /**
     * Variant where the caller supplies the endpoint name and the full parameter map. The response
     * is stored with insertMockTest.
     */
    public void downloadNormalMockTest(Activity activity, String apiNme, String host, Map<String, String> param, int testId, int categoryId, MCQInstruction.Presenter presenter) {
        if (!MCQUtil.isConnected(context)) {
            presenter.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }
        MCQUtil.showDialog(activity, "Downloading Test...");


        MCQNetworkApi.callApi(ConfigManager.GET, host, apiNme, param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                dbUtil.insertMockTest(response, host, testId, categoryId, new MCQRepository.InsertCallback() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloadError(e);
                    }
                });
            } else {
                MCQUtil.hideDialog();
                presenter.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");
            }
        });
    }

    /**
     * Same flow as the variant above, but the response is stored with insertMockTestWithLimit
     * together with superParentCatId.
     */
    public void downloadNormalMockTest(Activity activity, int testId, int categoryId, int superParentCatId, String apiNme, String host, Map<String, String> param, MCQInstruction.Presenter presenter) {
        if (!MCQUtil.isConnected(context)) {
            presenter.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }
        MCQUtil.showDialog(activity, "Downloading Test...");


        MCQNetworkApi.callApi(ConfigManager.GET, host, apiNme, param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                dbUtil.insertMockTestWithLimit(response, host, testId, categoryId, superParentCatId, new MCQRepository.InsertCallback() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloadError(e);
                    }
                });
            } else {
                MCQUtil.hideDialog();
                presenter.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");
            }
        });
    }

    /**
     * Same request and storage as the caller-supplied-endpoint variant, with the arguments in a
     * different order.
     */
    public void downloadMockTest(int testId, int categoryId, Activity activity, String host, MCQInstruction.Presenter presenter, String apiName, Map<String, String> param) {
        if (!MCQUtil.isConnected(context)) {
            presenter.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }
        MCQUtil.showDialog(activity, "Downloading Test...");

        MCQNetworkApi.callApi(ConfigManager.GET, host, apiName, param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                dbUtil.insertMockTest(response, host, testId, categoryId, new MCQRepository.InsertCallback() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        presenter.onTestDownloadError(e);
                    }
                });
            } else {
                MCQUtil.hideDialog();
                presenter.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");
            }
        });
    }

    /**
     * Downloads the contents published for one date in a sub-category and stores them keyed by
     * that date. No dialog is shown, so callers handle their own progress display.
     */
    public void downloadNormalMockTestForDate(String selectedDate, int categoryId, String host, MCQInstruction.Presenter presenter) {
        if (!MCQUtil.isConnected(context)) {
            presenter.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        Map<String, String> param = new HashMap<>(2);
        param.put("id", categoryId + "");
        param.put("date", selectedDate);

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-content-for-date-by-sub-cat-id", param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                dbUtil.insertMockTestForDate(response, selectedDate, categoryId, new MCQRepository.InsertCallback() {
                    @Override
                    public void onTestInserted() {
                        presenter.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        presenter.onTestDownloadError(e);
                    }
                });
            } else {
                presenter.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTestForDate", "Error-101: API status : false");
            }
        });
    }

    /**
     * Downloads a batch of questions, stores them as two tests of ten in one transaction and
     * reports a SQL filter selecting both. On failure onResult gets false and a message. type
     * serves as both the request id and the stored test type.
     */
    public void downloadNormalMcqQue(Context context, String host, boolean isForPractice, int type, DownloadNormalMcqQue20 downloadNormalMcqQue20, int queSize) {
        if (!MCQUtil.isConnected(context)) {
            downloadNormalMcqQue20.onResult(false, "No internet connection. ", type);
            return;
        }
        // Shown only after the connectivity check, so an offline call returns without ever opening
        // a dialog.
        MCQUtil.showDialog(context, "Downloading...");
        Map<String, String> param = new HashMap<>(2);
        param.put("id", type + "");
        param.put("count", queSize + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-latest-mock-test-v2", param, (success, response) -> {
            MCQUtil.hideDialog();
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                try {
                    Type type1 = new TypeToken<List<MCQBaseMockTestBean>>() {
                    }.getType();
                    List<MCQBaseMockTestBean> list = ConfigManager.getGson().fromJson(response, type1);
                    // The batch must hold at least queSize items. The storage step below also
                    // reads items 0 through 19.
                    if (list != null && list.size() > 0 && list.size() >= queSize) {
                        if (isForPractice) {
                            int s = list.size();
                            for (int i = 0; i < s; i++) {
                                // In practice mode, descriptions of items whose id is below
                                // MOCK_CONTENT_ID_BELOW_DIRECTION are cleared before saving.
                                if (list.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                    list.get(i).setDescription(null);
                                }
                            }
                        }

                        final List<MCQBaseMockTestBean> finalList = list;
                        MockTestDatabase dbHelper = McqSdkManager.getInstance().getStorageHelper(context);
                        // Both saves and the success callback run inside one database transaction,
                        // so onResult(true, ...) is invoked from within the transaction's
                        // callable.
                        dbHelper.runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // One list is reused for both blocks; setDataList clears it before
                                // each refill.
                                ArrayList<MCQBaseMockTestBean> sublist = new ArrayList<>(10);
                                setDataList(finalList, sublist, 0);
                                // Each block of ten is stored under the id of its tenth item.
                                // Items 0–9 use the id of item 9, and items 10–19 use the id of
                                // item 19.
                                int mockTestId1 = sublist.get(9).getId();
                                dbHelper.saveQuestions(sublist, mockTestId1, type);

                                setDataList(finalList, sublist, 10);
                                int mockTestId2 = sublist.get(9).getId();
                                dbHelper.saveQuestions(sublist, mockTestId2, type);

                                // For block ids 101 and 111, this builds "mock_test_id IN
                                // (101,111)". That string is the success payload passed to
                                // onResult.
                                String filter = "mock_test_id IN (" + mockTestId1 + "," + mockTestId2 + ")";
                                downloadNormalMcqQue20.onResult(true, filter, type);
                                return null;
                            }
                        });
                    } else {
                        downloadNormalMcqQue20.onResult(false, "Error, please try later.", type);
                    }
                } catch (JsonSyntaxException e) {
                    Logger.d(Logger.getClassPath(this.getClass(), "downloadNormalMcqQue"), e.toString());
                    downloadNormalMcqQue20.onResult(false, "Error, please try later.", type);
                }
            } else {
                downloadNormalMcqQue20.onResult(false, "Error, please try later.", type);
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMcqQue", "Error-101: API status : false");
            }
        });
    }

    /**
     * Downloads random questions drawn from several categories and returns them in memory without
     * storing them. Connectivity, host and category ids are checked in that order, all before any
     * dialog is shown.
     */
    public void downloadRandomMcqQue(Context context, String host, boolean isForPractice, String categoryIds, MCQCallback.OnDownload onDownload, int queSize) {
        if (!MCQUtil.isConnected(context)) {
            onDownload.onError(new Exception("No internet connection. "));
            return;
        }
        if (TextUtils.isEmpty(host)) {
            onDownload.onError(new Exception("Error: MCQ-002 Invalid Host"));
            return;
        }
        if (TextUtils.isEmpty(categoryIds)) {
            onDownload.onError(new Exception("Error, please try later."));
            return;
        }

        MCQUtil.showDialog(context, "Downloading...");
        Map<String, String> param = new HashMap<>(2);
        param.put("category_ids", categoryIds);
        param.put("count", queSize + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-random-contents-from-cat-ids", param, (success, response) -> {
            MCQUtil.hideDialog();
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                try {
                    Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                    }.getType();
                    List<MCQBaseMockTestBean> list = ConfigManager.getGson().fromJson(response, type);
                    // At least queSize items must come back, otherwise the generic error message
                    // is reported.
                    if (list != null && list.size() > 0 && list.size() >= queSize) {
                        //set direction to show in normal mcq
                        int size = list.size();
                        if (isForPractice) {
                            for (int i = 0; i < size; i++) {
                                if (list.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                    list.get(i).setDescription(null);
                                }
                            }
                        }
                        // Shifts the text fields: the description, possibly cleared above in
                        // practice mode, moves to direction, and small_description becomes the
                        // description. Direction has to be copied first, or the original
                        // description would be lost.
                        for (int i = 0; i < size; i++) {
                            list.get(i).setDirection(list.get(i).getDescription());
                            list.get(i).setDescription(list.get(i).getSmall_description());

                        }
                        // The second argument is always null on this path.
                        onDownload.onDownload(list, null);
                    } else {
                        onDownload.onError(new Exception("Error, please try later."));
                    }
                } catch (JsonSyntaxException e) {
                    Logger.d(Logger.getClassPath(this.getClass(), "downloadNormalMcqQue"), e.toString());
                    onDownload.onError(new Exception("Error, please try later."));
                }
            } else {
                onDownload.onError(new Exception("Error, please try later."));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMcqQue", "Error-101: API status : false");
            }
        });
    }

    /**
     * Clears subList and fills it with the ten consecutive items starting at st. fullList must
     * hold at least st + 10 items; for st 10 that means at least 20.
     */
    private static void setDataList(List<MCQBaseMockTestBean> fullList, ArrayList<MCQBaseMockTestBean> subList, int st) {
        subList.clear();
        for (int i = st; i < (st + 10); i++) {
            subList.add(fullList.get(i));
        }
    }

    /**
     * Downloads the latest tests under a grand category and stores them. Every failure is reported
     * as onResult(false, "", 0), and success reporting is left to insertCategoryByGrandId, which
     * receives the same callback.
     */
    public void downloadTestByGrandCatId(String host, int categoryId, int superGrandCatId, MCQCallback.OnMcqDownload onMcqDownload) {
        if (!MCQUtil.isConnected(context)) {
            onMcqDownload.onResult(false, "", 0);
            return;
        }
        final Map<String, String> param = new HashMap<>();
        param.put("id", categoryId + "");
        MCQNetworkApi.callApi(ConfigManager.GET, host, "download-latest-test-by-grand-cat-id", param, (success, response) -> {
            if (success && !MCQUtil.isEmptyOrNull(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optJSONArray returns null when "data" is missing or is not an array, and
                    // that case is reported as failure.
                    if (jsonObject.optJSONArray("data") != null) {
                        List<MCQBaseMockTestBean> list = ConfigManager.getGson().fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<MCQBaseMockTestBean>>() {
                        }.getType());
                        dbUtil.insertCategoryByGrandId(list, 0, superGrandCatId, categoryId, onMcqDownload);
                    } else {
                        onMcqDownload.onResult(false, "", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onMcqDownload.onResult(false, "", 0);
                }
            } else {
                onMcqDownload.onResult(false, "", 0);
            }
        });
    }

    /**
     * Fetches a user's recent normal-test records. The paramType argument is sent as user_id. The
     * stored preferences are only checked for null and do not supply the id.
     */
    public void fetchUserPerformanceData(String paramType, String host, LoadCallback<List<MCQTestEntity>> callback) {
        if (!MCQUtil.isConnected(context)) {
            callback.onFailure(new Exception("No internet connection. "));
            return;
        }

        if (McqSdkManager.getInstance().getUserPreferences() != null) {
            Map<String, String> param = new HashMap<>(1);
            param.put("user_id", paramType + "");

            MCQNetworkApi.callApi(ConfigManager.GET, host, "get-user-latest-normal-test-data", param, (success, response) -> {
                if (success && !MCQUtil.isEmptyOrNull(response)) {
                    try {
                        Type type = new TypeToken<List<MCQTestEntity>>() {
                        }.getType();
                        List<MCQTestEntity> list = ConfigManager.getGson().fromJson(response, type);
                        // An empty list is reported as "No Data" rather than delivered as success.
                        if (list != null && list.size() > 0) {
                            callback.onSuccess(list);
                        } else {
                            callback.onFailure(new Exception("No Data"));
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(this.getClass(), "fetchUserPerformanceData"), e.toString());
                        callback.onFailure(e);
                    }
                } else {
                    callback.onFailure(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchUserPerformanceData", "Error-101: API status : false");
                }
            });
        } else {
            // Reached only when user preferences are absent.
            callback.onFailure(new Exception("Please login first."));
        }
    }

    /**
     * Callback for fetchSyncResultData. onRankLoaded comes only after onResultLoaded, and only
     * when the rank status is "success".
     */
    public interface ResultCallback {
        void onResultLoaded(MCQResultDataBean resultDataBean);

        void onRankLoaded(MCQTestRankBean bean);

        void onResultLoadingError(Exception e);
    }

    /**
     * Callback for fetchRankFromServer. Missing connectivity, missing preferences and parse
     * failures all arrive through onError.
     */
    public interface RankCallback {
        void onRankFetched(MCQTestRankBean bean);

        void onError(Exception e);
    }

    /**
     * Callback for fetchMockTests. With mixed-data handling, one request can produce two
     * deliveries, one per request.
     */
    public interface MockTest {
        void onFetchedMockTest(List<MCQMockBean> mockBeans, boolean isTestCategory);

        void onFetchedMockTestException(Exception e);
    }

    /**
     * On success the String is the SQL filter selecting the stored tests, and on failure it is a
     * message. type echoes the request type.
     */
    public interface DownloadNormalMcqQue20 {
        void onResult(boolean b, String category, int type);
    }

    /**
     * Callback for syncResult. A response whose status is not "success" arrives as an error, even
     * though the local sync flag is still updated.
     */
    public interface ResultSyncCallback {
        void onResultSynced(MCQTestRankBean rankBean);

        void onResultSyncedError(Exception e);
    }
}
