/*
 * Fetches book, subject, daily-update, quote, board and MCQ data from remote endpoints through the
 * application's ConfigManager, using GET requests against a named host key with string parameters.
 * Most fetchers parse the JSON reply into model lists. One group stores those lists in the local
 * NcertDatabase inside a transaction and then reports a boolean and a short string on
 * OnCustomResponse. Another group hands the parsed objects straight to a Response.Callback without
 * storing them. The instance side loads a category tree in a fixed order: a cache task runs first,
 * a refresh request from that task triggers at most one server call, and the parsed categories are
 * fed back into a second cache task.
 */
package letest.ncertbooks.utils;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.EncryptData;
import com.config.util.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.network.BaseNetworkManager;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.callbacks.UiCallbacks.DataLoadCallback;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.ContentItem;
import letest.ncertbooks.model2.ItemRef;
import letest.ncertbooks.model2.McqQuestion;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.model.Content;
import letest.ncertbooks.stats.offline.DailyUpdateOfflineStore;
import letest.ncertbooks.utils.pref.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fetchers need no instance. Only the category-tree loader uses instance state: the
 * isFirstHitCategory flag, which getSubCategoriesTree and getDataFromServer share.
 */
public class NetworkUtil extends BaseNetworkManager {


    /**
     * Guards getDataFromServer so that one tree load makes at most one network request.
     * getSubCategoriesTree sets it to true, and getDataFromServer clears it before requesting, so
     * the second cache task cannot start another request even if it asks for a refresh again.
     */
    private boolean isFirstHitCategory = true;

    /**
     * The two keys are static fields of BaseNetworkManager, so these assignments reach every user
     * of that class in the process, not just this instance. They stay set after construction.
     */
    public NetworkUtil(Context context) {
        BaseNetworkManager.keyImagePath = "image_path";
        BaseNetworkManager.keyPdfPath = "pdf_path";
    }

    /**
     * Sends id and max_content_id to get-ncrt-content-v3 and parses the reply's "data" array into
     * books along with its image and pdf paths. It saves the books under categoryId and then
     * reports true with an empty string. A failed request, an empty body, a parse failure or an
     * empty list each report false with an empty string. Example: categoryId 12 and maxContentId 0
     * are sent as id="12" and max_content_id="0".
     */
    public static void fetchBooksPdfName(final int categoryId, int maxContentId, final OnCustomResponse callback){
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", categoryId+"");
        mapData.put("max_content_id",maxContentId+"");
        // The lambda runs when the request completes, so this method returns before any callback
        // fires.
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncrt-content-v3",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                // This overload names the "data" key and uses ParserConfigData, whose onSuccess
                // also receives the reply's image and pdf paths. The simple variant in the other
                // fetchers does not.
                parseConfigData(response, "data", new TypeToken<List<Book>>() {
                }.getType(), new ParserConfigData<List<Book>>() {
                    @Override
                    public void onSuccess(List<Book> contentList, String imagePath, String pdfPath) {
                        if (contentList.size() > 0) {
                            // Runs before the save, so whatever it applies to the items from the
                            // two paths is what gets persisted.
                            addBaseUrlOnList(contentList, imagePath, pdfPath);
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            // The callback fires from inside the callable, after saveBooks
                            // returns, so it runs on whichever thread runInTransaction uses and
                            // before the transaction call itself returns.
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveBooks(contentList, categoryId);
                                    callback.onCustomResponse(true, "");
                                    return null;
                                }
                            });
                        }else{
                            callback.onCustomResponse(false,"");
                        }
                    }
                    @Override
                    public void onFailure(Exception exception) {
                        callback.onCustomResponse(false,"");

                    }
                });

            }else{
                callback.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Works like fetchBooksPdfName but calls get-ncert-unique-title-by-cat-id with the simple
     * parser, so no image or pdf paths are applied before the books are saved under categoryId.
     */
    public static void fetchMiscellaneousPdfName(final int categoryId, int maxContentId, final OnCustomResponse onCustomResponse){
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", categoryId+"");
        mapData.put("max_content_id",maxContentId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncert-unique-title-by-cat-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<Book>>() {
                }.getType(), new ParserConfigDataSimple<List<Book>>() {
                    @Override
                    public void onSuccess(List<Book> contentList) {
                        if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveBooks(contentList, categoryId);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });

            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Requests subcategory titles for server_id, with no max_content_id, and stores them with
     * saveSubjects under that id. The result string is empty in every outcome, and success is
     * reported only after a non-empty list is saved.
     */
    public static void fetchSubjectTitle(final int server_id, final OnCustomResponse onCustomResponse){
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", server_id+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-sub-cats-titles-with-ids-v2",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<Book>>() {
                }.getType(), new ParserConfigDataSimple<List<Book>>() {
                    @Override
                    public void onSuccess(List<Book> contentList) {
                        if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveSubjects(contentList, server_id);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });
            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Parses the reply by hand instead of through parseConfigData, so that it can read limit_count
     * next to the "data" array. The caller's quizID is sent as "ids"; a null quizID becomes the
     * text "null" through string concatenation.
     */
    public static void fetchDailyUpdates(String quizID, int maxContentId, final OnCustomResponse onCustomResponse, Context context) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("ids", quizID+"");
        mapData.put("max_content_id",maxContentId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncrt-daily-updates-v4",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string when "data" is absent, so this single
                    // check covers both a missing key and an empty value.
                    if(!BaseUtil.isEmptyOrNull(object.optString("data"))){
                        // optInt returns 0 when limit_count is missing. A non-empty list is then
                        // never smaller than the count, so the load-more marker is not sent.
                        int totalCount = object.optInt("limit_count");
                        // If "data" holds a JSON null, optString yields the text "null", and Gson
                        // parses that to a null list. That case is caught by the next check.
                        List<ContentItem> contentList = GsonParser.getGson().fromJson(object.optString("data"), new TypeToken<List<ContentItem>>() {}.getType());
                        if(contentList != null){
                            if(contentList.size() > 0) {
                                // The id of the first item is recorded as the daily-update maximum
                                // before the transaction starts, so it is stored even if the save
                                // later fails.
                                AppPreferences.setMaxIdDailyUpdate(context, contentList.get(0).getId());
                                final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                                dbHelper.runInTransaction(new Callable<Void>() {
                                    @Override
                                    public Void call() {
                                        dbHelper.saveDailyUpdates(contentList);
                                        // The result string tells the caller whether more pages
                                        // remain. Example: limit_count 20 with 15 items gives 15 <
                                        // 20, so "load_more_false" is sent; with 20 items the
                                        // result is an empty string.
                                        onCustomResponse.onCustomResponse(true, contentList.size() < totalCount ? "load_more_false" : "");
                                        return null;
                                    }
                                });
                            }else{
                                onCustomResponse.onCustomResponse(false,"");
                            }
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }else{
                        onCustomResponse.onCustomResponse(false,"");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    onCustomResponse.onCustomResponse(false,"");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onCustomResponse.onCustomResponse(false,"");
                }
            } else {
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Requests daily updates by id and piggybacks the stored view statistics on the request. The
     * payload is attached, after EncryptData.encode, only when statistics are enabled in
     * ConfigPreferences and the payload is not empty. Matching items are saved with
     * saveDailyUpdates.
     */
    public static void fetchDailyUpdatesID(Context context,int id, final OnCustomResponse onCustomResponse) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", id+"");
        // The payload is built and logged even when statistics are disabled. Only attaching it to
        // the request depends on the flag.
        String statistsPayload = DailyUpdateOfflineStore.toJsonPayload(context);
        boolean enableStatistics = ConfigPreferences.isEnableStatistics(context);
        if (enableStatistics && !TextUtils.isEmpty(statistsPayload)) {
            mapData.put("data_view_stats", EncryptData.encode(statistsPayload));
        }
        Logger.stats("get-content-by-id", statistsPayload);
        // Uses the getData overload that takes an extra true argument before the completion
        // lambda, unlike the other fetchers here.
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-content-by-id",  mapData, true,(isSuccess, response) -> {
            // Stored statistics are cleared as soon as the request completes, before isSuccess is
            // checked, so they are dropped on failure as well as on success.
            DailyUpdateOfflineStore.clearStoredUpdates(context);
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, "data",new TypeToken<List<ContentItem>>() {
                }.getType(), new ParserConfigData<List<ContentItem>>() {
                    @Override
                    public void onSuccess(List<ContentItem> contentList, String imagePath, String pdfPath) {
                        if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(() -> {
                                dbHelper.saveDailyUpdates(contentList);
                                onCustomResponse.onCustomResponse(true, "");
                                return null;
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });

            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Calls the same get-content-by-id endpoint as fetchDailyUpdatesID but parses McqQuestion
     * items and stores them with saveImportantInfo. On success the result string is the
     * description of the first item, not an empty string.
     */
    public static void fetchContentImportantID(int id,final OnCustomResponse onCustomResponse) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", id+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-content-by-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<McqQuestion>>() {
                }.getType(), new ParserConfigDataSimple<List<McqQuestion>>() {
                    @Override
                    public void onSuccess(List<McqQuestion> contentList) {
                        if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(() -> {
                                dbHelper.saveImportantInfo(contentList);
                                // contentList has at least one item here because of the size check
                                // above, so get(0) is within range.
                                onCustomResponse.onCustomResponse(true, contentList.get(0).getDescription());
                                return null;
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }
                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });

            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Sends a single category id in the ids_array parameter. The id of the first returned item
     * becomes the daily-update maximum before the items are saved.
     */
    public static void fetchDailyUpdatesByCat(int catId, int maxContentId, final OnCustomResponse onCustomResponse, Context context) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("ids_array", catId+"");
        mapData.put("max_content_id", maxContentId+"");
        // Same endpoint as fetchDailyUpdatesByCatList. The two methods differ only in how
        // ids_array is built.
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncrt-daily-updates-by-ids-array",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<ContentItem>>() {
                }.getType(), new ParserConfigDataSimple<List<ContentItem>>() {
                    @Override
                    public void onSuccess(List<ContentItem> contentList) {
                        if (contentList.size() > 0) {
                            AppPreferences.setMaxIdDailyUpdate(context, contentList.get(0).getId());
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveDailyUpdates(contentList);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });
            } else {
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Like fetchDailyUpdatesByCat, but the ids_array parameter is built from several category ids
     * joined by SupportUtil.getCommaSeprateList.
     */
    public static void fetchDailyUpdatesByCatList(int catIds[], int maxContentId, final OnCustomResponse onCustomResponse, final Context context) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("ids_array", SupportUtil.getCommaSeprateList(catIds) + "");
        mapData.put("max_content_id", maxContentId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncrt-daily-updates-by-ids-array",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<ContentItem>>() {
                }.getType(), new ParserConfigDataSimple<List<ContentItem>>() {
                    @Override
                    public void onSuccess(List<ContentItem> contentList) {

                        if (contentList.size() > 0) {
                            AppPreferences.setMaxIdDailyUpdate(context, contentList.get(0).getId());
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveDailyUpdates(contentList);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });
                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");
                    }
                });
            } else {
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Fetches the next McqQuestion items for a category after maxContentId. Inside the
     * transaction, server_id picks the store call: 9 goes to updateQuotes and any other id goes to
     * saveImportantInfo.
     */
    public static void fetchHomeQuotes(int server_id, int maxContentId, final OnCustomResponse onCustomResponse) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", server_id+"");
        mapData.put("max_content_id", maxContentId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-next-content-by-cat-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<McqQuestion>>() {
                }.getType(), new ParserConfigDataSimple<List<McqQuestion>>() {
                    @Override
                    public void onSuccess(List<McqQuestion> contentList) {
                         if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    // This branch is the only place in the method where server_id
                                    // changes behaviour. Both branches report success with an
                                    // empty string.
                                    if (server_id == 9) {
                                        dbHelper.updateQuotes(contentList);
                                    } else {
                                        dbHelper.saveImportantInfo(contentList);
                                    }
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });

                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");

                    }
                });

            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Fetches content for a list of product ids and stores it with updateQuotes.
     */
    public static void fetchHomeArticleArrayId(String list[],final OnCustomResponse onCustomResponse) {

        Map<String, String> mapData = new HashMap<>();
        // Arrays.toString formats the ids with brackets and comma-space separators. Example:
        // {"5","8"} is sent as "[5, 8]", and a null array is sent as "null".
        mapData.put("id_array", Arrays.toString(list)+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-content-by-product-ids-array",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<McqQuestion>>() {
                }.getType(), new ParserConfigDataSimple<List<McqQuestion>>() {
                    @Override
                    public void onSuccess(List<McqQuestion> contentList) {
                        if (contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.updateQuotes(contentList);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                }
                            });

                        }else{
                            onCustomResponse.onCustomResponse(false,"");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        onCustomResponse.onCustomResponse(false,"");

                    }
                });

            }else{
                onCustomResponse.onCustomResponse(false,"");
            }
        });
    }

    /**
     * Loads sub-categories under parentId from the host_fastresult host and passes the parsed
     * boards straight to the callback without storing them. An empty list still goes to onSuccess,
     * because there is no size check.
     */
    public static void fetchBoards(int parentId ,final Response.Callback<List<Boards>> callback) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("parent_id", parentId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "host_fastresult", "get-sub-categories-by-category-id", mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<Boards>>() {
                }.getType(), new ParserConfigDataSimple<List<Boards>>() {
                    @Override
                    public void onSuccess(List<Boards> contentList) {
                        callback.onSuccess(contentList);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }
                });

            }else{
                // A failed request or an empty body is reported as a new Exception carrying "No
                // data", since there is no parser exception to forward.
                callback.onFailure(new Exception("No data"));
            }
        });
    }

    /**
     * Fetches a single Content object, not a list, for categoryId from host_fastresult. Parse
     * errors reach the caller through onFailure.
     */
    public static void getBoardContentByCategoryId(final int categoryId, final Response.Callback<Content> callback) {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("category_id", categoryId+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "host_fastresult", "get-result-by-category-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<Content>() {
                }.getType(), new ParserConfigDataSimple<Content>() {
                    @Override
                    public void onSuccess(Content content) {
                        callback.onSuccess(content);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }
                });

            }else{
                callback.onFailure(new Exception("No data"));
            }
        });
    }

    /**
     * Uses get-sub-cats-titles-with-ids, not the -v2 endpoint that fetchSubjectTitle uses, and
     * returns the titles as VideoItem objects without storing them.
     */
    public static void getSubCatForMCQ(int id, final Response.Callback<List<VideoItem>> callback) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", id+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-sub-cats-titles-with-ids",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<VideoItem>>() {
                }.getType(), new ParserConfigDataSimple<List<VideoItem>>() {
                    @Override
                    public void onSuccess(List<VideoItem> contentList) {
                        callback.onSuccess(contentList);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }
                });

            }else{
                callback.onFailure(new Exception("No data"));
            }
        });
    }

    /**
     * Calls the same endpoint as fetchMiscellaneousPdfName, but parses VideoItem objects and hands
     * them to the caller instead of saving books.
     */
    public static void getTestListMCQ(int id,int maxContentid, final Response.Callback<List<VideoItem>> callback) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", id+"");
        mapData.put("max_content_id", maxContentid+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-ncert-unique-title-by-cat-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<VideoItem>>() {
                }.getType(), new ParserConfigDataSimple<List<VideoItem>>() {
                    @Override
                    public void onSuccess(List<VideoItem> contentList) {
                        callback.onSuccess(contentList);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }
                });

            }else{
                callback.onFailure(new Exception("No data"));
            }
        });
    }

    /**
     * Fire-and-forget: it has no callback parameter, so the caller never learns the outcome. The
     * returned item references are stored with saveQuoteIds only when the list is non-null and
     * non-empty.
     */
    public static void fetchHomeLatestIds(int id, int maxContentid) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("id", id+"");
        mapData.put("max_content_id", maxContentid+"");
        AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, "translater_host", "get-content-id-and-subcat-ids-by-cat-id",  mapData, (isSuccess, response) -> {
            if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                parseConfigData(response, new TypeToken<List<ItemRef>>() {
                }.getType(), new ParserConfigDataSimple<List<ItemRef>>() {
                    @Override
                    public void onSuccess(List<ItemRef> contentList) {
                        // The null check here covers a parser that delivers a null list. The other
                        // fetchers assume the list is non-null.
                        if (contentList != null && contentList.size() > 0) {
                            final NcertDatabase dbHelper = AppInitApplication.getAppInstance().getLocalStore();
                            dbHelper.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    dbHelper.saveQuoteIds(contentList);
                                    return null;
                                }
                            });
                        }
                    }

                    // Failures are ignored, so a parse or network error leaves the stored ids
                    // unchanged and reports nothing.
                    @Override
                    public void onFailure(Exception exception) {

                    }
                });

            }
        });
    }

    /**
     * Resetting the flag here lets each new tree load make one server request, even if an earlier
     * load already used its request. The first cache pass gets no image path and no category list.
     */
    public void getSubCategoriesTree(final String host, final int catId, final boolean enChanced_Graphics, final DataLoadCallback callback) {
        isFirstHitCategory = true;
        getDataFromCache(host, catId, null, null ,enChanced_Graphics, callback);
    }

    /**
     * Runs a TaskGetSubCatTree against the local store. The task receives the current flag value,
     * any categories fetched from the server, and their image path. It is called twice per load:
     * first with nulls, then with the server's parsed categories.
     */
    private void getDataFromCache(final String host, final int catId, final String imagePath, final ArrayList<Category> categoryList, final boolean enChanced_Graphics, final DataLoadCallback callback) {
        // The flag is read at construction. The first task sees true, and the second task, built
        // after getDataFromServer has cleared the flag, sees false.
        TaskGetSubCatTree task = new TaskGetSubCatTree(isFirstHitCategory, AppInitApplication.getAppInstance().getLocalStore(), imagePath, categoryList,catId, new DataLoadCallback() {
            @Override
            public void onSuccess(ArrayList<Category> categoryList, Category parentCategory) {
                callback.onSuccess(categoryList, parentCategory);
            }

            @Override
            public void onFailure(Exception excpetion) {
                callback.onFailure(excpetion);
            }

            @Override
            public void onDataRefreshFromServer(boolean result) {
                // The result argument is ignored. Any refresh request goes to getDataFromServer,
                // which does nothing once the flag is false, so a refresh asked for by the second
                // task reaches neither the server nor the callback.
                getDataFromServer(host, catId, enChanced_Graphics, callback);
            }
        });
        // execute starts the task asynchronously. Results arrive later through the wrapper
        // callback above.
        task.execute();
    }

    /**
     * Makes the one server request allowed per tree load. It clears the flag first, so any later
     * refresh request in the same load returns without touching the callback.
     */
    private void getDataFromServer(final String host, final int catId, final boolean enChanced_Graphics,  final DataLoadCallback baseCallback) {
        if(isFirstHitCategory) {
            isFirstHitCategory = false;
            Map<String, String> mapData = new HashMap<>(1);
            mapData.put("id", catId+"");
            // Limits the returned tree to one level of children below catId.
            mapData.put("children_level", 1 + "");
            // The enhanced-graphics flag only chooses the endpoint: the -v2 tree when true, the
            // plain tree otherwise. Both replies are parsed the same way.
            final String getSubCatgoryTree = enChanced_Graphics ? "get-subcategories-tree-v2" : "get-subcategories-tree";
            AppInitApplication.getAppInstance().getConfigManager().getData(ConfigManager.GET, host, getSubCatgoryTree, mapData, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean isSuccess, String response) {
                    if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!SupportUtil.isEmptyOrNull(object.optString("data"))) {
                                // The image path is read from the root of the reply and passed to
                                // the second cache task along with the categories.
                                String image_path = object.optString("image_path");
                                ArrayList<Category> categoryList = ConfigManager.getGson().fromJson(object.optString("data"), new TypeToken<List<Category>>() {
                                }.getType());
                                if (categoryList != null && categoryList.size() > 0) {
                                    // Re-enters the cache path with server data. Because the flag
                                    // is now false, this second pass cannot trigger another
                                    // request.
                                    getDataFromCache(host, catId, image_path, categoryList, enChanced_Graphics, baseCallback);
                                } else {
                                    baseCallback.onFailure(new Exception("No Data"));
                                }
                            } else {
                                baseCallback.onFailure(new Exception("No Data"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            baseCallback.onFailure(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseCallback.onFailure(e);
                        }
                    } else {
                        // Any unsuccessful request or empty body is reported with this message,
                        // whatever the actual cause.
                        baseCallback.onFailure(new Exception("No internet connection. "));
                    }
                }
            });
        }
    }

    /**
     * Callback for the storing fetchers. The flag says whether data was received and saved. The
     * string is usually empty; it carries "load_more_false" from fetchDailyUpdates and the first
     * item's description from fetchContentImportantID.
     */
    public interface OnCustomResponse{
        void onCustomResponse(boolean success,String result);
    }
}
