/*
 * Keeps a JSON list in MCQPreferences of mock tests (id, category, subcategory) whose statistics
 * should be reported, and builds a reporting payload from that list. Saving adds an entry for a
 * new mock test id, but only when ConfigManager has statistics enabled, and then notifies
 * McqSdkManager. Building the payload parses the stored list and looks up each id in storage. It
 * decodes and parses each stored stats text into levels, then wraps the entries that have stats in
 * a StatisticsResponse with status 1. Entries without stored stats are left out of the payload but
 * stay in preferences.
 */
package com.landelio.stats;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.model.StatisticsResponse;
import com.config.statistics.util.StatisticsSerializer;
import com.config.util.EncryptData;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.GsonParser;
import com.landelio.McqSdkManager;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQStatsCreator {

    public static void saveStatsData(Context context, int mockTestId,
                                     int catId, int subCatId) {
        saveStatsData(context, new MCQStatsModel(mockTestId, catId, subCatId));
    }

    /**
     * updatePreviousList returns the whole list serialized again, so the write below replaces the
     * stored value as a whole rather than appending to it.
     */
    public static void saveStatsData(Context context, MCQStatsModel model) {
        if (ConfigManager.getInstance().isEnableStatistics()) {
            String newJsonObject = updatePreviousList(context, model);
            if (!TextUtils.isEmpty(newJsonObject)) {
                MCQPreferences.setMCQStatsData(context, newJsonObject);

                // Listeners are notified only after the new list has been written, so they read
                // the updated preference.
                McqSdkManager.getInstance().notifyStatsUpdated();
            }
        }
    }

    /**
     * Entries read here carry empty levels, because levels are filled only in memory by
     * mergeWithDatabase and never written back to preferences.
     */
    public static List<MCQStatsModel> getMCQListData(Context context) {
        String statsData = MCQPreferences.getMCQStatsData(context);
        return GsonParser.fromJson(statsData, new TypeToken<List<MCQStatsModel>>() {
        });
    }


    /**
     * Reads back the JSON shape that getFinalStatsData produces.
     */
    public static StatisticsResponse<MCQStatsModel> getStatsResponseFromJson(String jsonString) {
        return GsonParser.fromJson(jsonString, new TypeToken<StatisticsResponse<MCQStatsModel>>() {
        });
    }

    public static void getStatsJsonData(Context context, final MCQCallback.Statistics callback) {
        // This one response object is filled in place on the background call and then handed to
        // the callback with the JSON. When there is nothing to report, the JSON is null and the
        // object is left unfilled.
        final StatisticsResponse model = new StatisticsResponse();

        TaskRunner.getInstance().executeAsync(new Callable<String>() {
            @Override
            public String call() {
                return getFinalStatsData(context, model);
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String jsonString) {
                callback.onStatsUpdate(model, jsonString);
            }
        });

    }

    /**
     * Synchronous variant: the preference read and storage lookups run on the calling thread.
     */
    public static String getStatsJsonData(Context context) {
        return getFinalStatsData(context, new StatisticsResponse<>());
    }

    public static List<MCQStatsModel> getStatsListData(Context context) {
        StatisticsResponse<MCQStatsModel> statisticsModel = new StatisticsResponse<>();
        // The returned JSON is ignored; the list is read from the response that getFinalStatsData
        // filled in place.
        getFinalStatsData(context, statisticsModel);

        return statisticsModel.getList();
    }

    public static boolean isDataAvailable(Context context) {
        // Checks only the raw preference text, so this can be true while getStatsJsonData returns
        // null because no entry has stored stats.
        String jsonData = getMcqStatsJsonData(context);
        return !TextUtils.isEmpty(jsonData);
    }

    public static String getMcqStatsJsonData(Context context) {
        return MCQPreferences.getMCQStatsData(context);
    }

    public static void clear(Context context) {
        if (ConfigPreferences.isEnableStatistics(context)) {
            MCQPreferences.setMCQStatsData(context, "");
        }
    }

    /**
     * Fills the caller's model in place as well as returning its JSON, and returns null when the
     * merge yields null or an empty list.
     */
    private static String getFinalStatsData(final Context context, StatisticsResponse<MCQStatsModel> model) {
        List<MCQStatsModel> statsList = getMCQListData(context);
        List<MCQStatsModel> statsFinalList = mergeWithDatabase(context, statsList);
        if (statsFinalList != null && statsFinalList.size() != 0) {
            model.setStatus(1);
            model.setList(statsFinalList);
            return GsonParser.toJson(model, new TypeToken<StatisticsResponse<MCQStatsModel>>() {
            });
        }
        return null;
    }


    /**
     * Returns null for null or empty input; otherwise returns a list of the same input objects
     * with levels set, in input order, possibly empty.
     */
    private static List<MCQStatsModel> mergeWithDatabase(final Context context, final List<MCQStatsModel> listOfIds) {
        if (listOfIds == null || listOfIds.size() == 0)
            return null;

        final List<MCQStatsModel> finalList = new ArrayList<>();

        // The result is read right after this call, so it relies on runInTransaction running the task
        // before returning.
        McqSdkManager.getInstance().getStorageHelper(context).runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (MCQStatsModel mcqStatsModel : listOfIds) {

                    // Example: with ids [5, 9] where only 9 has a stored row with non-empty stats
                    // that parse, the result is [9]. Id 5 is skipped, as are rows with empty text
                    // or text that parses to null.
                    MCQStatsModel dbMessage = McqSdkManager.getInstance().getStorageHelper(context).getStats(mcqStatsModel.getMockTestId());
                    if (dbMessage != null && !TextUtils.isEmpty(dbMessage.getStatsJson())) {
                        StatisticsModel statsModel = StatisticsSerializer.parse(EncryptData.decode(dbMessage.getStatsJson()));
                        if (statsModel != null) {
                            // This mutates the object taken from listOfIds rather than a copy.
                            mcqStatsModel.setLevels(statsModel.getEntries());
                            finalList.add(mcqStatsModel);
                        }
                    }
                }
                return null;
            }
        });
        return finalList;
    }

    /**
     * A mock test id already in the list keeps its existing entry. For stored [{5,1,2}], a model
     * {5,3,4} leaves the list unchanged, while {7,1,2} is appended.
     */
    private static String updatePreviousList(Context context, MCQStatsModel model) {
        String statsData = MCQPreferences.getMCQStatsData(context);

        List<MCQStatsModel> previousList = GsonParser.fromJson(statsData, new TypeToken<List<MCQStatsModel>>() {
        });

        if (previousList == null)
            previousList = new ArrayList<>();

        boolean isTestIdNotExist = true;

        // The loop does not break, but the flag only ever flips to false, so any single match is
        // enough.
        for (MCQStatsModel mcqStatsModel : previousList) {
            if (mcqStatsModel.getMockTestId() == model.getMockTestId()) {
                isTestIdNotExist = false;
            }
        }

        if (isTestIdNotExist) {
            // A fresh object is built from the three ids alone, so any levels or statsJson on the
            // argument are not stored.
            previousList.add(new MCQStatsModel(model.getMockTestId(), model.getCatId(), model.getSubCatId()));
        }

        if (previousList.size() == 0)
            return "";

        return GsonParser.toJson(previousList, new TypeToken<List<MCQStatsModel>>() {
        });
    }
}
