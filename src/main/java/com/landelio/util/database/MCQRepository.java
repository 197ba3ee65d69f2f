/*
 * Serves as the single entry point to the MCQ storage layer, built on the MockTestDatabase
 * obtained from the SDK manager. Most public methods only pass their arguments to a dedicated task
 * object and call execute. The insert methods parse a JSON array of mock tests with Gson and write
 * it inside a database transaction, reporting through InsertCallback. fetchTestProperty and
 * fetchTestEntities run their reads through TaskRunner and return results via MCQCallback.
 * fetchHistory, deleteHistoryEntry and clearCache run their transactions on the calling thread.
 * Callers usually share one instance through getInstance.
 */
package com.landelio.util.database;

import android.app.Activity;
import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQResult;
import com.landelio.listeners.MCQTest;
import com.landelio.tasks.TaskFetchCategoryList;
import com.landelio.tasks.TaskFetchTestDetail;
import com.landelio.tasks.TaskFetchTestList;
import com.landelio.tasks.TaskFetchTestResult;
import com.landelio.tasks.TaskFetchTestResumeStatus;
import com.landelio.tasks.TaskGetMockTestCatId;
import com.landelio.tasks.TaskInsertCategory;
import com.landelio.tasks.TaskInsertCategoryByGrandId;
import com.landelio.tasks.TaskInsertTestResult;
import com.landelio.tasks.TaskUpdateMockDatabase;
import com.landelio.tasks.TaskUpdateStatisticsDatabase;
import com.landelio.tasks.TaskUpdateTestDetail;
import com.landelio.tasks.TaskUpdateTestResult;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQRepository {
    /**
     * Set by the first getInstance call. Later calls return the same object and ignore the context
     * they pass.
     */
    private static MCQRepository instance;
    private final MockTestDatabase database;
    /**
     * Filled by fetchHistory from inside its transaction and then returned. The list stays here
     * between calls.
     */
    List<HistoryModelResponse> historyList = null;

    public MCQRepository(Context context) {
        database = McqSdkManager.getInstance().getStorageHelper(context);
    }

    public static MCQRepository getInstance(Context context) {
        if (instance == null) {
            instance = new MCQRepository(context);
        }
        return instance;
    }

    public void updateStatistics(final int mockTestId, final int catId, final int subCatId, final String statistics) {
        new TaskUpdateStatisticsDatabase(database, mockTestId, catId, subCatId, statistics).execute();
    }

    public void updateSingleMockDatabase(String column, int mockTestId, int categoryId) {
        // The single column is passed on as a one-element varargs array.
        updateMockDatabase(mockTestId, categoryId, column);
    }

    /**
     * The column names are passed straight to the task as an array. A call with no columns
     * gives an empty array, not null.
     */
    public void updateMockDatabase(int mockTestId, int categoryId, String... columns) {
        new TaskUpdateMockDatabase(database, columns, mockTestId, categoryId).execute();
    }


    public void fetchTestList(List<MCQMockBean> mockList, int categoryId, String query, boolean isTestCategory, MockTestListCallback callback) {
        new TaskFetchTestList(database, mockList, categoryId, query, isTestCategory, callback).execute();
    }

    public void insertCategory(String responseValue, int id, final com.landelio.listeners.result.ResultCallback<Boolean> callback) {
        new TaskInsertCategory(database, id, responseValue, callback).execute();
    }

    public void insertTestResult(String title, String query, int catId, int subCatId, int mockTestId, MCQTest.Presenter presenter) {
        new TaskInsertTestResult(database, title, query, catId, subCatId, mockTestId, presenter).execute();
    }

    public void fetchTestDetail(Activity activity, int testId, int categoryId, boolean isSolution, boolean isPlay, boolean isResultMaintain, String query, String random, MCQResultDataBean mcqResultDataBean, MCQTestProperty testProperty, MCQTest.Presenter presenter) {
        new TaskFetchTestDetail(database, activity, testId, categoryId, isSolution, isPlay, isResultMaintain, query, random, mcqResultDataBean, testProperty, presenter).execute();
    }

    public void updateTestDetail(MCQResultDataBean mcqResultDataBean, long resultId, MCQTest.Presenter presenter) {
        new TaskUpdateTestDetail(database, mcqResultDataBean, resultId, presenter).execute();
    }

    public void insertCategoryByGrandId(List<MCQBaseMockTestBean> mockList, int mockTestId, int superGrandCatId, int grandCatId, MCQCallback.OnMcqDownload callback) {
        new TaskInsertCategoryByGrandId(database, mockList, mockTestId, superGrandCatId, grandCatId, callback).execute();
    }

    public void insertMockTest(String responseValue, String url, int categoryId, int mockId, InsertCallback callback) {
        // Uses a limit of 0 and then follows the same path as insertMockTestWithLimit.
        insertMockTestWithLimit(responseValue, url, categoryId, mockId, 0, callback);
    }

    public void insertMockTestWithLimit(final String responseValue, final String url, final int categoryId, final int mockId, final int limit, final InsertCallback callback) {
        // Passes a null deeplink query, so all three insert overloads end in
        // insertMockTestWithDetails.
        insertMockTestWithDetails(responseValue, url, categoryId, mockId, limit, null, callback);
    }

    public void insertMockTestWithDetails(final String responseValue, final String url, final int categoryId, final int mockParentId, final int limit, final String deeplinkQuery, final InsertCallback callback) {
        // A null or empty response is never parsed and is reported as an "invalid response" error.
        if (!MCQUtil.isEmptyOrNull(responseValue)) {
            try {
                // The anonymous TypeToken subclass keeps the generic List element type, so Gson
                // builds MCQBaseMockTestBean objects instead of generic maps.
                Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                }.getType();
                final List<MCQBaseMockTestBean> baseMockTestBeanList = ConfigManager.getGson().fromJson(responseValue, type);
                // A JSON null or an empty array "[]" passes parsing, but it is reported as a
                // download error.
                if ((baseMockTestBeanList != null) && (baseMockTestBeanList.size() > 0)) {
                    // On the main host, entries below id 143317 are stored without description
                    if (url.equalsIgnoreCase("gk_main_host")) {
                        for (int i = 0, size = baseMockTestBeanList.size(); i < size; i++) {
                            if (baseMockTestBeanList.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                baseMockTestBeanList.get(i).setDescription(null);
                            }
                        }
                    }
                    // saveQuestions runs inside the transaction, and onTestInserted is called
                    // inside the same callable after it returns. The callback therefore runs
                    // before runInTransaction finishes.
                    database.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            database.saveQuestions(baseMockTestBeanList, categoryId, mockParentId, limit, deeplinkQuery);
                            callback.onTestInserted();
                            return null;
                        }
                    });
                } else {
                    callback.onInsertError(new Exception("Error in downloading"));
                }
            } catch (JsonSyntaxException ex) {
                Logger.e(Logger.getClassPath(MCQRepository.class, "insertMockTest"), ex.toString());
                callback.onInsertError(ex);
            }
        } else {
            callback.onInsertError(new Exception("invalid response"));
        }
    }

    /**
     * Stores the questions for one date under a mock entry built from that date. The date string
     * must parse as an integer, because createMockBean passes it to Integer.parseInt outside the
     * try's JsonSyntaxException catch.
     */
    public void insertMockTestForDate(final String responseValue, final String date, final int categoryId, final InsertCallback callback) {
        if (!MCQUtil.isEmptyOrNull(responseValue)) {
            try {
                Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                }.getType();
                final List<MCQBaseMockTestBean> baseMockTestBeanList = ConfigManager.getGson().fromJson(responseValue, type);
                if ((baseMockTestBeanList != null) && (baseMockTestBeanList.size() > 0)) {
                    database.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The date's mock entry and its questions are written in one
                            // transaction. The questions use the saveQuestions overload keyed by
                            // MCQUtil.getDateInteger(date) and categoryId.
                            database.saveMockTest(createMockBean(categoryId, date), categoryId);
                            database.saveQuestions(baseMockTestBeanList, MCQUtil.getDateInteger(date), categoryId);
                            callback.onTestInserted();
                            return null;
                        }
                    });
                } else {
                    callback.onInsertError(new Exception("Error in downloading"));
                }
            } catch (JsonSyntaxException ex) {
                Logger.e(Logger.getClassPath(MCQRepository.class, "insertMockTestForDate"), ex.toString());
                callback.onInsertError(ex);
            }
        } else {
            callback.onInsertError(new Exception("invalid response"));
        }
    }

    /**
     * The same date string becomes both the numeric id and the title, so "7" gives id 7 with title
     * "7".
     */
    private MCQMockBean createMockBean(int categoryId, String date) {
        MCQMockBean MCQMockBean = new MCQMockBean();
        MCQMockBean.setId(Integer.parseInt(date));
        MCQMockBean.setCategoryId(categoryId);
        MCQMockBean.setTitle(date);
        return MCQMockBean;
    }


    public void fetchTestResult(ArrayList<MCQResultBean> testReportData, String query, ResultCallback callback) {
        new TaskFetchTestResult(database, testReportData, query, callback).execute();
    }


    public void fetchCategoryList(MCQCategoryProperty mcqCategoryProperty, int imageResId, final CategoryCallback callback) {
        // Passes null as the category name and otherwise behaves like fetchCategoryListByName.
        fetchCategoryListByName(mcqCategoryProperty,imageResId,null,callback);
    }

    public void fetchCategoryListByName(MCQCategoryProperty mcqCategoryProperty,int imageResId,String catName, final CategoryCallback callback) {
        new TaskFetchCategoryList(database, mcqCategoryProperty, imageResId,catName, callback).execute();
    }


    public interface DatesCallback {
        void onDatesLoaded(HashSet<CalendarDay> calendarDays, List<String> categoryBeanList);
    }

    public interface CategoryCallback {
        void onCategoryLoaded(ArrayList<MCQCategoryBean> tempContent, HashMap<Integer, String> categoryNameMap, HashMap<Integer, String> iconNameMap);
    }

    public interface ResultCallback {
        void onResultLoaded(ArrayList<MCQResultBean> testReportData);
    }


    public interface MockTestListCallback {
        void onLoadMockTestList(ArrayList<MCQMockHomeBean> mockTestBean);
    }

    /**
     * For each call, the insert methods use onInsertError for an empty response, an empty parse
     * result or malformed JSON, and use onTestInserted after a successful save.
     */
    public interface InsertCallback {
        void onTestInserted();

        void onInsertError(Exception ex);
    }

    public void updateTestResult(long resultId, int numberQue, int remainingAns, int correctAns, int wrongAns, long time, String queData, MCQResult.Presenter presenter) {
        new TaskUpdateTestResult(database, resultId, numberQue, remainingAns, correctAns, wrongAns, time, queData, presenter).execute();
    }

    public void fetchTestResumeStatus(int testId, MCQResult.Presenter presenter) {
        new TaskFetchTestResumeStatus(database, testId, presenter).execute();
    }

    public void fetchMockTestCatId(String query, MCQCallback<Boolean> callback, int queCount) {
        new TaskGetMockTestCatId(database, query, callback, queCount).execute();
    }

    /**
     * Runs synchronously on the caller's thread. The transaction stores its result in historyList,
     * and that field is what is returned.
     */
    public List<HistoryModelResponse> fetchHistory(boolean isFetchNewEntries,boolean withSubCatName){

        database.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                historyList = database.getHistory(isFetchNewEntries,withSubCatName);
                return null;
            }
        });

        return historyList;
    }

    public void deleteHistoryEntry(int autoId, int mockTestId) {

        database.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.deleteHistoryEntry(autoId, mockTestId);
                return null;
            }
        });

    }

    /**
     * The only action here is database.clearHistory, run inside a transaction.
     */
    public void clearCache() {

        database.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.clearHistory();
                return null;
            }
        });

    }

    public void fetchTestProperty(int testId,boolean withResultData, MCQCallback<MCQTestPropertyResponse> callback) {

        // The read runs through TaskRunner, and the result is delivered only through the
        // callback's onComplete.
        TaskRunner.getInstance().executeAsync(new Callable<MCQTestPropertyResponse>() {
            @Override
            public MCQTestPropertyResponse call() throws Exception {
                // A one-element array lets the inner callable store its result in a variable the
                // outer callable can return, because captured locals must be effectively final.
                MCQTestPropertyResponse[] mcqTestPropertyResponse = new MCQTestPropertyResponse[1];

                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        mcqTestPropertyResponse[0] = database.getTestProperty(testId);
                        // When withResultData is true, the resume record's JSON model data is
                        // attached to the test property. The attachment happens only if the
                        // response already holds a test property.
                        if(withResultData){
                            MCQResultBean mcqResultBean = database.fetchTestResume(testId);
                            if(mcqTestPropertyResponse[0].getTestProperty()!=null){
                                mcqTestPropertyResponse[0].getTestProperty().setResultDataBean(mcqResultBean.getJsonModelData());
                            }
                        }
                        return null;
                    }
                });

                return mcqTestPropertyResponse[0];
            }
        }, new TaskRunner.Callback<MCQTestPropertyResponse>() {
            @Override
            public void onComplete(MCQTestPropertyResponse mcqTestProperty) {
                callback.onCallback(mcqTestProperty);
            }
        });
    }

    /**
     * Written inside fetchTestEntities' transaction and read right after it. The last loaded list
     * stays here after the call ends.
     */
    List<MCQTestEntity> testEntities;
    public void fetchTestEntities(int testId, MCQCallback<List<MCQTestEntity>> callback) {

        // Like fetchTestProperty, the database read runs through TaskRunner, and the list is
        // delivered to the caller in onComplete.
        TaskRunner.getInstance().executeAsync(new Callable<List<MCQTestEntity>>() {
            @Override
            public List<MCQTestEntity> call() throws Exception {

                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        testEntities = database.getTestEntities(testId);
                        return null;
                    }
                });

                return testEntities;
            }
        }, new TaskRunner.Callback<List<MCQTestEntity>>() {
            @Override
            public void onComplete(List<MCQTestEntity> mcqTestEntities) {
                callback.onCallback(mcqTestEntities);
            }
        });
    }

}
