/*
 * Persists and reads mock-test data in SQLite tables: downloaded questions, bookmarks, result rows
 * for test attempts, the test list, categories, per-test statistics and a viewing history. The
 * database handle and the table and column names come from the inherited TestQueryHelper.
 * getInstance hands out one shared object, and runInTransaction opens a writable database into the
 * inherited database field and runs a callback inside a transaction; the other data methods use
 * that field as it stands without opening it. An attempt moves through startTestResult,
 * updateResultData and finishTestResult, and isTestInProgress, getMockTestIdsInProgress,
 * fetchTestResume and loadResults treat a time_finish of "0" as unfinished. Most save methods look
 * a row up by its key and then update it or insert a new one, and many where clauses arrive from
 * callers as ready-made strings.
 */
package com.landelio.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.helper.model.HistoryModelResponse;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCalendarData;
import com.landelio.bean.MCQCatBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.stats.MCQStatsModel;
import com.landelio.util.DateTimeUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Extends TestQueryHelper, which supplies the database and context fields, the table and column
 * name fields, and the helpers called below without qualification: timeTaken, getDate,
 * removePadding, getTimeSpanString and getFormattedViews.
 */
public class MockTestDatabase extends TestQueryHelper {

    /**
     * Shared instance, created lazily by getInstance and replaced by openDatabase when
     * getWritableDatabase returns null.
     */
    private static MockTestDatabase instance = null;

    /**
     * Keeps the context in the inherited context field so that openDatabase can build a
     * replacement instance from it.
     */
    public MockTestDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MockTestDatabase getInstance(Context context) {
        if (instance == null)
            instance = new MockTestDatabase(context);
        return instance;
    }

    /**
     * Opens the writable database into the shared database field, so later queries in this class
     * use that handle, then runs the callable between beginTransaction and endTransaction. The
     * transaction is marked successful only when call returns normally. If call throws, the
     * exception is printed, the transaction ends without that mark so SQLite rolls back the
     * callable's writes, and nothing is rethrown to the caller. If openDatabase gives null, the
     * callable is not run at all.
     */
    public void runInTransaction(Callable<Void> callable) {
        try {
            database = openDatabase();
            if (database != null) {
                database.beginTransaction();
                callable.call();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the handle is fetched again and the open transaction is ended, which
            // discards the writes made inside the callable.
            try {
                database = openDatabase();
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            try {
                // Ends a transaction that either path above left open; the inTransaction check
                // keeps this from ending one that is already closed.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whatever getWritableDatabase gives. On null it swaps the shared instance for a new
     * one built from the same context, but it still returns null, so runInTransaction skips its
     * work.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null)
            instance = new MockTestDatabase(context);
        return db;
    }

    /**
     * The given where clause has AND time_finish = '0' appended, so it must be a complete,
     * non-empty condition. Rows come back newest first, but the HashSet drops both that order and
     * duplicates: result rows for tests 5, 5 and 7 give {5, 7}.
     */
    public Set<Integer> getMockTestIdsInProgress(String query) {
        query = query + "  AND time_finish = '0'";
        Cursor cursor = database.query(resultTable, null, query, null, null, null, "id DESC");
        List<Integer> mockTestIdList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                mockTestIdList.add(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return new HashSet<Integer>(mockTestIdList);
    }

    /**
     * Builds an unquoted mock_test_id where clause and delegates, so the newest result row of that
     * test is read.
     */
    public MCQResultBean fetchTestResume(int mockTestId) {
        String query = "mock_test_id=" + mockTestId;
        return fetchTestResume(query);
    }

    /**
     * Reads only the newest matching row (id DESC). With no match, the bean is returned freshly
     * constructed with nothing set. A parse failure is logged, and the bean comes back holding
     * only the fields set before the failure. Result data is read by position from column index 2,
     * so that column must stay third in the table.
     */
    public MCQResultBean fetchTestResume(String query) {
        MCQResultBean mcqResultBean = new MCQResultBean();
        try {
            Cursor cursor = database.query(resultTable, null, query, null, null, null, "id DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    mcqResultBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    mcqResultBean.setData(cursor.getString(cursor.getColumnIndex("data")));
                    mcqResultBean.setResultData(cursor.getString(2));
                    mcqResultBean.setCatID(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                    mcqResultBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    mcqResultBean.setMockTestId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                    mcqResultBean.setNumberQue(cursor.getInt(cursor.getColumnIndex("total_que")));
                    mcqResultBean.setSkipQue(cursor.getInt(cursor.getColumnIndex("skip_que")));
                    mcqResultBean.setCorrectAns(cursor.getInt(cursor.getColumnIndex("correct_ans")));
                    mcqResultBean.setWrongAns(cursor.getInt(cursor.getColumnIndex("wrong_ans")));

                    String timeInitTemp = cursor.getString(cursor.getColumnIndex("time_init"));
                    String timeFinishTemp = cursor.getString(cursor.getColumnIndex("time_finish"));
                    // time_init and time_finish are stored as numeric strings, and timeTaken gets
                    // finish minus init: 61000 - 1000 = 60000. Completed is true whenever
                    // time_finish is anything other than "0".
                    mcqResultBean.setTimeTaken(timeTaken(Long.parseLong(timeFinishTemp)
                            - Long.parseLong(timeInitTemp)));
                    mcqResultBean.setDate(getDate(Long.parseLong(timeInitTemp)));
                    mcqResultBean.setCompleted(!timeFinishTemp.equals("0"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "fetchTestResume"), e.toString());
        }
        return mcqResultBean;
    }

    /**
     * Lists every bookmark, newest auto_id first. Answer and option texts pass through
     * removePadding, and the stored date passes through getTimeSpanString. Returns an empty list
     * when there are no bookmarks.
     */
    public ArrayList<MCQBaseMockTestBean> getBookmarks() {
        ArrayList<MCQBaseMockTestBean> mcqBeansList = new ArrayList<>();
        Cursor cursor = database.query(bookmarkTable, null, null, null, null, null, "auto_id DESC");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MCQBaseMockTestBean mcqBeanTemp = new MCQBaseMockTestBean();
                mcqBeanTemp.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                mcqBeanTemp.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                mcqBeanTemp.setOptionQuestion(cursor.getString(cursor.getColumnIndex("que")));
                mcqBeanTemp.setOptionAns(removePadding(cursor.getString(cursor.getColumnIndex("ans"))));
                mcqBeanTemp.setOptionA(removePadding(cursor.getString(cursor.getColumnIndex("opt_a"))));
                mcqBeanTemp.setOptionB(removePadding(cursor.getString(cursor.getColumnIndex("opt_b"))));
                mcqBeanTemp.setOptionC(removePadding(cursor.getString(cursor.getColumnIndex("opt_c"))));
                mcqBeanTemp.setOptionD(removePadding(cursor.getString(cursor.getColumnIndex("opt_d"))));
                mcqBeanTemp.setOptionE(removePadding(cursor.getString(cursor.getColumnIndex(optEColumn))));
                mcqBeanTemp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                mcqBeanTemp.setMockTestId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                mcqBeanTemp.setCatId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                mcqBeanTemp.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                mcqBeanTemp.setDate(getTimeSpanString(cursor.getString(cursor.getColumnIndex("date"))));
                mcqBeansList.add(mcqBeanTemp);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mcqBeansList;
    }

    /**
     * Reads the matching question rows in orderBy order, then sortByIdList may reorder them to
     * follow an IN list in the query. As a side effect, when the test property has a category
     * property whose sub category id is below 1, the first row with a positive sub_cat_id fills
     * that id in. From then on the id is at least 1, so later rows leave it alone: rows with
     * sub_cat_id 0, 4 and 6 set it to 4.
     */
    public ArrayList<MCQBaseMockTestBean> getQuestions(String query, String orderBy, MCQTestProperty mcqTestProperty) {
        ArrayList<MCQBaseMockTestBean> mcqBeansList = new ArrayList<>();

        String templateUrl = database.getPath();
        database.getAttachedDbs();
        Logger.e("Path - ", templateUrl);

        Cursor cursor = database.query(mcqListTable, null, query, null, null, null, orderBy);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MCQBaseMockTestBean mcqBeanTemp = new MCQBaseMockTestBean();
                mcqBeanTemp.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                mcqBeanTemp.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                mcqBeanTemp.setOptionQuestion(cursor.getString(cursor.getColumnIndex("que")));
                mcqBeanTemp.setOptionAns(removePadding(cursor.getString(cursor.getColumnIndex("ans"))));
                mcqBeanTemp.setOptionA(removePadding(cursor.getString(cursor.getColumnIndex("opt_a"))));
                mcqBeanTemp.setOptionB(removePadding(cursor.getString(cursor.getColumnIndex("opt_b"))));
                mcqBeanTemp.setOptionC(removePadding(cursor.getString(cursor.getColumnIndex("opt_c"))));
                mcqBeanTemp.setOptionD(removePadding(cursor.getString(cursor.getColumnIndex("opt_d"))));
                mcqBeanTemp.setOptionE(removePadding(cursor.getString(cursor.getColumnIndex(optEColumn))));
                mcqBeanTemp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                if (mcqTestProperty != null && mcqTestProperty.getCategoryProperty() != null
                        && mcqTestProperty.getCategoryProperty().getSubCatId() < 1) {
                    int subCat = cursor.getInt(cursor.getColumnIndex("sub_cat_id"));
                    if (subCat > 0) {
                        mcqTestProperty.getCategoryProperty().setSubCatId(subCat);
                    }
                }
                mcqBeansList.add(mcqBeanTemp);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return sortByIdList(query, mcqBeansList);
    }


    // Puts the questions in the order of the ids listed in the query's IN clause
    private ArrayList<MCQBaseMockTestBean> sortByIdList(String query, ArrayList<MCQBaseMockTestBean> mcqBeansList) {
        // The check is a case-sensitive substring test for IN anywhere in the query. Reordering
        // happens only when the number of parsed ids equals the number of loaded beans: the query
        // id IN (3,1,2) with beans loaded as 1, 2, 3 returns 3, 1, 2. When the counts differ, for
        // example because an id has no row, the list is returned in its loaded order.
        if (query.contains("IN")) {
            ArrayList<MCQBaseMockTestBean> sortedList = new ArrayList<>(mcqBeansList.size());
            int[] idList = parseInIds(query);
            if (idList != null && idList.length == mcqBeansList.size()) {
                // Each listed id pulls in every bean with that id, so the result follows the list
                // order; the work grows with the product of the two sizes.
                for (int id : idList) {
                    for (MCQBaseMockTestBean mcqBean : mcqBeansList) {
                        if (mcqBean.getId() == id) {
                            sortedList.add(mcqBean);
                        }
                    }
                }
                return sortedList;
            }
        }
        return mcqBeansList;
    }

    /**
     * Takes the text after the first IN, removes every parenthesis, splits on commas and parses
     * each trimmed piece, so " (3, 1,2)" becomes [3, 1, 2]. The whole remainder must be the id
     * list. Any other text after it, such as a further AND condition, reaches Integer.parseInt and
     * throws NumberFormatException, which neither this method nor getQuestions catches. Returns
     * null when there is no IN or no opening parenthesis after it.
     */
    private int[] parseInIds(String query) {
        if (query.contains("IN")) {
            String[] splitArr = query.split("IN");
            if (splitArr != null && splitArr.length > 1 && splitArr[1].contains("(")) {
                String ids = splitArr[1].replace("(", "").replace(")", "");
                String[] idArr = ids.split(",");
                if (idArr != null) {
                    int i = 0;
                    int[] idsNumber = new int[idArr.length];
                    for (String s : idArr) {
                        idsNumber[i] = Integer.parseInt(s.trim());
                        i++;
                    }
                    return idsNumber;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the result rows matching whereClause, then sets is_downloaded, is_attempted and
     * is_sync back to 0 on the test list row with this id and category. The delete and the update
     * run as two separate statements.
     */
    public void resetMockTest(String whereClause, int wId, int wCatId) {
        database.delete(resultTable, whereClause, null);
        String where = "id=" + wId + " AND " + catIdColumn + "=" + wCatId;
        ContentValues values = new ContentValues();
        values.put("is_downloaded", 0);
        values.put("is_attempted", 0);
        values.put("is_sync", 0);
        database.update(testListTable, values, where, null);
    }

    /**
     * Checks the newest result row matching query. If that row is unfinished (time_finish "0"),
     * its id is returned and nothing is written, so the given title and time_init are not applied
     * to it. If it is finished, or no row matches, a new row with these values is inserted and its
     * row id returned. An SQLException is only printed; the method then returns 0, or the old
     * row's id if the failing insert followed a finished row.
     */
    public long startTestResult(String title, String query, int wcatId, int scatId, long timeInitInt, int mock_test_id) {
        long newRowId = 0l;
        try {
            Cursor cursor = database.query(resultTable, null, query, null, null, null, "id DESC");
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put(catIdColumn, wcatId);
            values.put("sub_cat_id", scatId);
            values.put("mock_test_id", mock_test_id);
            // time_init is stored as a decimal string, matching the Long.parseLong reads elsewhere
            // in this class.
            values.put("time_init", timeInitInt + "");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                newRowId = cursor.getInt(cursor.getColumnIndex("id"));
                String time_finish = cursor.getString(cursor.getColumnIndex("time_finish"));

                // A finished test starts a new result row, an unfinished one is resumed
                if (!time_finish.equals("0")) {
                    newRowId = database.insertOrThrow(resultTable, null, values);
                }
            } else {
                newRowId = database.insertOrThrow(resultTable, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return newRowId;
    }

    /**
     * Overwrites only the data column of result row id. time_finish is left unchanged, so an
     * unfinished row still counts as in progress.
     */
    public void updateResultData(long id, String result) {
        try {
            ContentValues values = new ContentValues();
            values.put("data", result);
            String whereClause = "id=" + id;
            database.update(resultTable, values, whereClause, null);
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "updateResult"), e.toString());
        }
    }

    /**
     * Writes the score, the finish time and the final data into result row id, then reads back
     * that row's time_init and returns timer minus it. With time_init "1000" and timer 61000 it
     * returns 60000; the unit is whatever the caller used for both values. Returns 0 when the row
     * is missing or any step throws, and the failure is only logged. Storing timer as a string
     * makes the row count as finished unless timer is 0.
     */
    public long finishTestResult(long id, int total, int skip, int correct, int wrong, long timer, String totalString) {

        long timeSpan = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("total_que", total);
            values.put("skip_que", skip);
            values.put("correct_ans", correct);
            values.put("wrong_ans", wrong);
            values.put("time_finish", timer + "");
            values.put("data", totalString);
            String whereClause = "id=" + id;
            database.update(resultTable, values, whereClause, null);
            Cursor cursor = database.query(resultTable, null, "id=" + id, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long finishTime = timer;
                long initTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time_init")));
                timeSpan = finishTime - initTime;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "updateResult"), e.toString());
        }
        return timeSpan;
    }

    /**
     * Only the newest matching row decides: the result is true when its time_finish is "0", and
     * false when that row is finished or nothing matches. The returned Boolean is never null.
     */
    public Boolean isTestInProgress(String query) {
        Cursor cursor = database.query(resultTable, null, query, null, null, null, "id DESC");
        boolean isTestInProgress = false;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String timeFinish = cursor.getString(cursor.getColumnIndex("time_finish"));
                isTestInProgress = timeFinish.equals("0");
            }
            cursor.close();
        }
        return isTestInProgress;
    }

    /**
     * Sets the named column to 1 on the test list row matching this id and category. column is
     * placed into the update as a column name, so it must name a real column of that table. Errors
     * are logged and swallowed.
     */
    public void setMockTestFlag(String column, int wId, int wCatId) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        try {
            database.update(testListTable, values, "id=" + wId + " AND " + catIdColumn + "=" + wCatId, null);
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "upDateMockDb"), e.toString());
        }
    }

    /**
     * Saves with sub category 0, so each question keeps its own category id, and stores no
     * statistics.
     */
    public void saveQuestions(List<MCQBaseMockTestBean> beanList, int mockTestId, int catId) {
        saveQuestions(beanList, mockTestId, catId, 0);
    }

    /**
     * Delegates with no statistics JSON, so saveStats writes nothing.
     */
    public void saveQuestions(List<MCQBaseMockTestBean> beanList, int mockTestId, int catId, int wSubCatId) {
        saveQuestions(beanList, mockTestId, catId, wSubCatId, null);
    }

    /**
     * Upserts each question, keyed on id and sub_cat_id. The description column is filled from
     * getSmall_description and the direction column from getDescription, while getQuestions reads
     * them back into setDescription and setDirection, so both sides must change together. A
     * non-zero wSubCatId replaces every question's own category id. A failed insert or update is
     * logged and the loop moves on to the next question.
     */
    public void saveQuestions(List<MCQBaseMockTestBean> beanList, int mockTestId, int catId, int wSubCatId, String statsJson) {
        for (MCQBaseMockTestBean mcqBaseMockTestBean : beanList) {
            ContentValues values = new ContentValues();
            values.put("id", mcqBaseMockTestBean.getId());
            values.put(catIdColumn, catId);
            values.put("mock_test_id", mockTestId);
            values.put("que", mcqBaseMockTestBean.getOptionQuestion());
            values.put("description", mcqBaseMockTestBean.getSmall_description());
            values.put("direction", mcqBaseMockTestBean.getDescription());
            values.put("opt_a", mcqBaseMockTestBean.getOptionA());
            values.put("opt_b", mcqBaseMockTestBean.getOptionB());
            values.put("opt_c", mcqBaseMockTestBean.getOptionC());
            values.put("opt_d", mcqBaseMockTestBean.getOptionD());
            values.put(optEColumn, mcqBaseMockTestBean.getOptionE());
            values.put("ans", mcqBaseMockTestBean.getOptionAns());
            if (wSubCatId != 0)
                values.put("sub_cat_id", wSubCatId);
            else
                values.put("sub_cat_id", mcqBaseMockTestBean.getCategoryId());
            try {
                // The existence check matches on the sub_cat_id value stored above.
                String where = "id='" + mcqBaseMockTestBean.getId() + "' AND sub_cat_id='" + values.getAsInteger("sub_cat_id") + "'";
                if (!existsInQuestions(where))
                    database.insertOrThrow(mcqListTable, null, values);
                else
                    database.update(mcqListTable, values, where, null);
            } catch (SQLException e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertMockTest"), e.toString());
            }
        }

        saveStats(mockTestId, catId, wSubCatId, statsJson);
        // is_downloaded is set on the test list row whose id is mockTestId, even when beanList was
        // empty or some questions failed to save.
        setMockTestFlag("is_downloaded", mockTestId, catId);
    }

    /**
     * Does nothing for null or empty JSON. Otherwise the lookup and the update match on
     * mock_test_id alone, so a later save for the same test overwrites that row's category, sub
     * category and JSON, even if the category differs.
     */
    public void saveStats(int mockTestId, int catId, int wSubCatId, String statsJson) {
        if (!TextUtils.isEmpty(statsJson)) {
            ContentValues values = new ContentValues();
            values.put("mock_test_id", mockTestId);
            values.put(catIdColumn, catId);
            values.put("sub_cat_id", wSubCatId);
            values.put("stats_json", statsJson);
            try {
                String where = "mock_test_id='" + mockTestId + "'";
                Cursor cursor = database.query(statisticsTable, null, where, null, null, null, null);
                // A null or empty cursor counts as no existing row, which leads to an insert.
                boolean isNewRow = cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst();
                if (isNewRow)
                    database.insertOrThrow(statisticsTable, null, values);
                else
                    database.update(statisticsTable, values, where, null);

                if (cursor != null) {
                    cursor.close();
                }

            } catch (SQLException e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertMockTest"), e.toString());
            }
        }
    }

    /**
     * Skipped for null or empty jsonData. Each call inserts a new history row stamped with the
     * current database date time and never updates an earlier row, so saving the same test again
     * leaves several rows for one mock_test_id. getTestProperty reads the newest of them, and
     * getHistory can collapse them to one per test. getHistory reads is_solution back by comparing
     * its integer value with 1.
     */
    public void saveTestProperty(int mockTestId, String title, int catId,
                                 int subCatId, String itemState, boolean isSolutionEnabled, int viewCount, String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            ContentValues values = new ContentValues();
            values.put("mock_test_id", mockTestId);
            values.put("title", title);
            values.put(catIdColumn, catId);
            values.put("sub_cat_id", subCatId);
            values.put("item_state", itemState);
            values.put("is_solution", isSolutionEnabled);
            values.put("view_count", viewCount);
            values.put("json_data", jsonData);
            values.put("created_at", DateTimeUtil.getDatabaseDateTime());
            try {
                database.insertOrThrow(testHistoryTable, null, values);
            } catch (SQLException e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertTestProperty"), e.toString());
            }
        }
    }

    /**
     * Returns the newest history row for the test: LIMIT 1 is passed through the orderBy argument,
     * so auto_id DESC picks the row inserted last. Returns null when the test has no history or
     * the query throws. The formatted view count is set only for counts above 0.
     */
    public MCQTestPropertyResponse getTestProperty(int wId) {
        MCQTestPropertyResponse mcqTestProperty = null;
        try {
            String where = "mock_test_id='" + wId + "'";
            Cursor cursor = database.query(testHistoryTable, null, where, null, null, null, "auto_id DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                mcqTestProperty = new MCQTestPropertyResponse();
                mcqTestProperty.setAutoId(cursor.getInt(cursor.getColumnIndex("auto_id")));
                mcqTestProperty.setId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                mcqTestProperty.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                mcqTestProperty.setCatId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                mcqTestProperty.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                mcqTestProperty.setJsonData(cursor.getString(cursor.getColumnIndex("json_data")));
                mcqTestProperty.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                mcqTestProperty.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count")));
                if (mcqTestProperty.getViewCount() > 0) {
                    mcqTestProperty.setViewCountFormatted(getFormattedViews(mcqTestProperty.getViewCount()));
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mcqTestProperty;
    }

    /**
     * isFetchNewEntries takes priority over withSubCatName. In that mode GROUP BY keeps one row per
     * test, taken from the inner query sorted by created_at. Only withSubCatName joins in
     * sub_cat_name.
     */
    public List<HistoryModelResponse> getHistory(boolean isFetchNewEntries, boolean withSubCatName) {
        List<HistoryModelResponse> modelList = new ArrayList<>();

        try {
            // Default mode: every history row, newest created_at first, with no join.
            String rawQuery = "SELECT * FROM " + testHistoryTable + "  ORDER BY created_at DESC";
            if (isFetchNewEntries) {
                rawQuery = "SELECT * FROM (SELECT * FROM " + testHistoryTable + " ORDER BY created_at DESC"
                        + ") AS x GROUP BY mock_test_id ORDER BY created_at DESC";
            } else if (withSubCatName) {
                // The LEFT JOIN keeps history rows that have no matching category_list row;
                // b.sub_cat_name comes back null for those rows.
                rawQuery = "SELECT a.*, b.sub_cat_name FROM mcq_test_history a LEFT JOIN category_list b ON a.sub_cat_id=b.sub_cat_id order By created_at DESC";
            }
            Cursor cursor = database.rawQuery(rawQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    MCQTestPropertyResponse propertyResponse = new MCQTestPropertyResponse();
                    propertyResponse.setAutoId(cursor.getInt(cursor.getColumnIndex("auto_id")));
                    propertyResponse.setId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                    propertyResponse.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // mcq_test_history has its own sub_cat_name column, so this lookup finds one in
                    // every mode.
                    propertyResponse.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_cat_name")));
                    propertyResponse.setCatId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                    propertyResponse.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                    propertyResponse.setJsonData(cursor.getString(cursor.getColumnIndex("json_data")));
                    propertyResponse.setItemState(cursor.getString(cursor.getColumnIndex("item_state")));
                    propertyResponse.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    // The formatted date is derived from the stored created_at string by
                    // getTimeSpanString.
                    propertyResponse.setFormattedDate(getTimeSpanString(propertyResponse.getCreatedAt()));
                    propertyResponse.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count")));
                    if (propertyResponse.getViewCount() > 0) {
                        propertyResponse.setViewCountFormatted(getFormattedViews(propertyResponse.getViewCount()));
                    }
                    // Item type 4 marks an entry saved with the solution enabled and type 3 one
                    // saved without it; any is_solution value other than 1 counts as without.
                    if (cursor.getInt(cursor.getColumnIndex("is_solution")) == 1) {
                        propertyResponse.setItemType(4);
                    } else {
                        propertyResponse.setItemType(3);
                    }
                    modelList.add(propertyResponse);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is printed, and the rows read so far are returned.
            e.printStackTrace();
        }
        return modelList;
    }

    /**
     * Deletes the history entry with this auto id only if it belongs to this mock test.
     */
    public void deleteHistoryEntry(int autoId, int mockTestId) {
        String whereClause = "auto_id=" + autoId + " AND mock_test_id=" + mockTestId;
        deleteHistory(whereClause);
    }

    /**
     * Deletes the history rows matching whereClause as given; a null clause deletes every row,
     * which is how SQLiteDatabase.delete behaves.
     */
    public void deleteHistory(String whereClause) {
        database.delete(testHistoryTable, whereClause, null);
    }

    /**
     * Empties the history table with a raw DELETE; unlike most methods here, errors propagate to
     * the caller.
     */
    public void clearHistory() {
        database.execSQL("DELETE FROM " + testHistoryTable);
    }

    /**
     * Reads the test's statistics row and returns null when none exists or the query throws.
     * saveStats updates an existing row for the test instead of inserting a new one, and LIMIT 1
     * takes a single row in any case.
     */
    public MCQStatsModel getStats(int wId) {
        MCQStatsModel mcqStatsModel = null;
        try {
            String where = "mock_test_id='" + wId + "'";
            Cursor cursor = database.query(statisticsTable, null, where, null, null, null, "mock_test_id DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                mcqStatsModel = new MCQStatsModel();
                mcqStatsModel.setMockTestId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                mcqStatsModel.setCatId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                mcqStatsModel.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                mcqStatsModel.setStatsJson(cursor.getString(cursor.getColumnIndex("stats_json")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcqStatsModel;
    }

    /**
     * Flips a question's bookmark. When no row matches this question, test, category and sub
     * category, it inserts one dated now; otherwise it deletes the matching row. isBookmarked
     * matches without sub_cat_id, so it reports a bookmark saved under any sub category. Failures
     * are logged, and no row is then inserted or deleted.
     */
    public void toggleBookmark(MCQBaseMockTestBean mcqBaseMockTestBean, int wId, int catId, int subCat) {
        ContentValues values = new ContentValues();
        values.put("id", mcqBaseMockTestBean.getId());
        values.put(catIdColumn, catId);
        values.put("mock_test_id", wId);
        values.put("que", mcqBaseMockTestBean.getOptionQuestion());
        // Here the description and direction columns come from getDescription and getDirection,
        // the same pairing that getBookmarks reads back.
        values.put("description", mcqBaseMockTestBean.getDescription());
        values.put("direction", mcqBaseMockTestBean.getDirection());
        values.put("opt_a", mcqBaseMockTestBean.getOptionA());
        values.put("opt_b", mcqBaseMockTestBean.getOptionB());
        values.put("opt_c", mcqBaseMockTestBean.getOptionC());
        values.put("opt_d", mcqBaseMockTestBean.getOptionD());
        values.put(optEColumn, mcqBaseMockTestBean.getOptionE());
        values.put("ans", mcqBaseMockTestBean.getOptionAns());
        values.put("date", DateTimeUtil.getDateTime());
        values.put("sub_cat_id", subCat);
        try {
            String where = "id='" + mcqBaseMockTestBean.getId() + "' AND mock_test_id='" + wId + "' AND " + catIdColumn + "='" + catId + "' AND sub_cat_id='" + subCat + "'";
            if (!existsInBookmarks(where))
                database.insertOrThrow(bookmarkTable, null, values);
            else
                database.delete(bookmarkTable, where, null);
        } catch (SQLException e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertMockTest"), e.toString());
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertMockTest"), e.toString());
        }
    }

    /**
     * True when at least one question row matches; the cursor is closed before returning.
     */
    private boolean existsInQuestions(String where) {
        Cursor cursor = database.query(mcqListTable, null, where, null, null, null, null);
        boolean isTrue = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return isTrue;
    }

    /**
     * Matches on question id, test id and category only, with each value quoted.
     */
    public boolean isBookmarked(int questionId, int testId, int catId) {
        String where = "id='" + questionId + "' AND mock_test_id='" + testId + "' AND " + catIdColumn + "='" + catId + "'";
        return existsInBookmarks(where);
    }

    /**
     * Shared by isBookmarked and toggleBookmark; true when any bookmark row matches.
     */
    private boolean existsInBookmarks(String where) {
        Cursor cursor = database.query(bookmarkTable, null, where, null, null, null, null);
        boolean isTrue = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return isTrue;
    }

    /**
     * Maps each category row to a bean. Rows with a non-empty image URL keep that URL. The other
     * rows take local images from categoryImage in order, and index advances only for those rows:
     * rows [url, none, none, none] with two images get the url, image 0, image 1, then
     * defaultImage. Returns an empty list when there are no rows. If reading throws, it returns
     * the beans built so far, because the list exists before the query.
     */
    public ArrayList<MCQCategoryBean> getCategories(String query, int[] categoryImage, int defaultImage) {
        ArrayList<MCQCategoryBean> mcqCategoryBeanList = null;
        try {
            mcqCategoryBeanList = new ArrayList<>();
            Cursor cursor = database.query(categoryTable, null, query, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                mcqCategoryBeanList.clear();
                int index = 0;
                do {
                    MCQCategoryBean product = new MCQCategoryBean();
                    product.setCategoryName(cursor.getString(cursor.getColumnIndex("sub_cat_name")));
                    product.setCategoryId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                    product.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                    if (product.getViewCount() > 0) {
                        product.setViewCountFormatted(getFormattedViews(product.getViewCount()));
                    }
                    String imageUrl = cursor.getString(cursor.getColumnIndex("image"));
                    if (!MCQUtil.isEmptyOrNull(imageUrl)) {
                        product.setImageUrl(imageUrl);

                    } else {
                        if (categoryImage != null && categoryImage.length > index) {
                            product.setCategoryImage(categoryImage[index]);
                            index++;
                        } else {
                            product.setCategoryImage(defaultImage);
                        }
                    }

                    mcqCategoryBeanList.add(product);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }


        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "mockFetchCategoryData"), e.toString());
        }
        return mcqCategoryBeanList;
    }

    /**
     * Saves every bean as not being a test category.
     */
    public void saveMockTests(List<MCQMockBean> mcqMockBeans, int catId) {
        saveMockTests(mcqMockBeans, catId, false);
    }

    /**
     * Marks each bean with isTestCategory before saving it, so the caller's bean objects are
     * changed as well.
     */
    public void saveMockTests(List<MCQMockBean> mcqMockBeans, int catId, boolean isTestCategory) {
        for (MCQMockBean mcqMockBean : mcqMockBeans) {
            mcqMockBean.setTestCategory(isTestCategory);
            saveMockTest(mcqMockBean, catId);
        }
    }

    /**
     * Upserts a test list row keyed on category and id. Empty fields get defaults: a fixed
     * instruction text, test_time "0", test_marks "0", negative_marking "0" and quest_marks "1".
     * An update failure is printed, while an insert failure is dropped without any log. Flags such
     * as is_downloaded are not in values, so an update keeps their stored values.
     */
    void saveMockTest(MCQMockBean mcqMockBean, int catId) {
        String where = catIdColumn + "=" + catId + " AND id=" + mcqMockBean.getId();
        Cursor cursor = database.query(testListTable, null, where, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put("id", mcqMockBean.getId());
        values.put(viewCountColumn, mcqMockBean.getViewCount());
        values.put("sub_cat_id", mcqMockBean.getCategoryId());
        values.put("title", mcqMockBean.getTitle());
        values.put(catIdColumn, catId);
        values.put("instruction", MCQUtil.isEmptyOrNull(mcqMockBean.getInstruction())
                ? "1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time"
                : mcqMockBean.getInstruction());
        values.put("test_time", MCQUtil.isEmptyOrNull(mcqMockBean.getTestTime()) ? "0" : mcqMockBean.getTestTime());
        values.put("test_marks", MCQUtil.isEmptyOrNull(mcqMockBean.getTestMarkes()) ? "0" : mcqMockBean.getTestMarkes());
        values.put("negative_marking", !MCQUtil.isEmptyOrNull(mcqMockBean.getNegativeMarking()) ? mcqMockBean.getNegativeMarking() : "0");
        values.put("quest_marks", MCQUtil.isEmptyOrNull(mcqMockBean.getQuestMarks()) ? "1" : mcqMockBean.getQuestMarks());
        values.put("is_test_category", mcqMockBean.isTestCategory());

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            try {
                database.update(testListTable, values, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                database.insertOrThrow(testListTable, null, values);
            } catch (SQLException e) {
            }
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Turns every matching test list row into a calendar day, and collects as strings the ids of
     * rows whose is_sync is non-zero. Returns null when nothing matches. Each id must have at
     * least eight digits; an eight-digit id abcdefgh splits into year abcd, month ef and day gh. A
     * shorter id makes substring throw, and nothing here catches it.
     */
    public MCQCalendarData getCalendarData(String query) {
        Cursor cursor = database.query(testListTable, null, query, null, null, null, "id DESC");
        MCQCalendarData mcqCalendarData = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            List<CalendarDay> mcqCalendarDays = new ArrayList<>(cursor.getCount());
            mcqCalendarData = new MCQCalendarData();
            List<String> idList = new ArrayList<>();
            do {
                String id = cursor.getInt(cursor.getColumnIndex("id")) + "";
                int isSynced = cursor.getInt(cursor.getColumnIndex("is_sync"));
                if (isSynced != 0) {
                    idList.add(id);
                }
                // The id holds the date as yyyyMMdd
                int year = Integer.parseInt(id.substring(0, 4));
                int month = Integer.parseInt(id.substring(4, 6));
                int day = Integer.parseInt(id.substring(6, 8));
                mcqCalendarDays.add(CalendarDay.from(year, month, day));
            } while (cursor.moveToNext());
            mcqCalendarData.setDays(mcqCalendarDays);
            mcqCalendarData.setStringList(idList);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mcqCalendarData;
    }

    /**
     * Fills the caller's list with test rows, highest id first, and inserts placeholder items
     * (modelId 1) wherever isPremiumSlot allows. At the start of each row, i equals the output
     * size. Rows go to positions 0 and 1, a placeholder takes position 2 with the id of the test
     * before it, and the next row lands at position 3. When the SDK is ready, a second placeholder
     * takes position 12. With fewer than three rows, no placeholder is added. The caller's list is
     * cleared even when nothing matches, unlike loadResults.
     */
    public void loadHomeItems(Set<Integer> resumeMockSet, ArrayList<MCQMockHomeBean> mcqMockBeans, String query) {
        Cursor cursor = queryMockTests(query);
        ArrayList<MCQMockHomeBean> mcqBeans = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int i = 0;
            int id = 0;
            do {
                if (isPremiumSlot(i)) {
                    MCQMockHomeBean mcqMockBeanTemp = new MCQMockHomeBean();
                    mcqMockBeanTemp.setModelId(1);
                    mcqMockBeanTemp.setId(id);
                    mcqBeans.add(mcqMockBeanTemp);
                    i++;
                }
                i++;
                MCQMockHomeBean mcqMockBeanTemp = new MCQMockHomeBean();
                mcqMockBeanTemp.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                mcqMockBeanTemp.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                mcqMockBeanTemp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                mcqMockBeanTemp.setTestCategory(cursor.getInt(cursor.getColumnIndex("is_test_category")));
                mcqMockBeanTemp.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                if (mcqMockBeanTemp.getViewCount() > 0) {
                    mcqMockBeanTemp.setViewCountFormatted(getFormattedViews(mcqMockBeanTemp.getViewCount()));
                }
                // id keeps the last test's id so that a placeholder that follows carries it.
                id = mcqMockBeanTemp.getId();
                // resumeMockSet must not be null when any row matches, because contains is called
                // on it for each row.
                if (resumeMockSet.contains(mcqMockBeanTemp.getId())) {
                    mcqMockBeanTemp.setResume(true);
                } else {
                    mcqMockBeanTemp.setResume(false);
                }
                mcqMockBeanTemp.setAttempted(cursor.getInt(cursor.getColumnIndex("is_attempted")) != 0);
                mcqMockBeanTemp.setSync(cursor.getInt(cursor.getColumnIndex("is_sync")) != 0);
                mcqMockBeanTemp.setDownload(cursor.getInt(cursor.getColumnIndex("is_downloaded")));
                String instruction = cursor.getString(cursor.getColumnIndex("instruction"));
                if (MCQUtil.isEmptyOrNull(instruction)) {
                    // The same default text that saveMockTest stores, so the bean never carries an
                    // empty instruction.
                    instruction = "1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time";
                }
                mcqMockBeanTemp.setInstruction(instruction);
                // These columns are stored as strings; MCQUtil converts them to an int and
                // doubles.
                mcqMockBeanTemp.setTestTime(MCQUtil.stringToInt(cursor.getString(cursor.getColumnIndex("test_time"))));
                mcqMockBeanTemp.setTestMarks(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndex("test_marks"))));
                mcqMockBeanTemp.setNegativeMarking(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndex("negative_marking"))));
                mcqMockBeanTemp.setQuestMarks(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndex("quest_marks"))));
                mcqBeans.add(mcqMockBeanTemp);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        mcqMockBeans.clear();
        if (mcqBeans.size() > 0)
            mcqMockBeans.addAll(mcqBeans);
    }

    /**
     * Test list rows matching query, highest id first.
     */
    private Cursor queryMockTests(String query) {
        return database.query(testListTable, null, query, null, null, null, "id DESC");
    }

    /**
     * Position 2 qualifies unconditionally and position 12 only while McqSdkManager reports ready.
     * Readiness is checked for each row, so a change during one load affects only later positions.
     */
    private boolean isPremiumSlot(int i) {
        return i == 2 || (i == 12 && McqSdkManager.getInstance().isReady());
    }

    /**
     * Clears the caller's list only when rows exist. With no match, the old contents stay. A
     * non-numeric time string throws out of this method. The query's values may be given in
     * queryArgs.
     */
    public void loadResults(ArrayList<MCQResultBean> mcqResultBeans, String query, String... queryArgs) {
        Cursor cursor = database.query(resultTable, null, query, queryArgs, null, null, "id DESC");

        // Same mapping as fetchTestResume apart from the positional result data, one bean per row,
        // newest first; completed is false for rows whose time_finish is "0".
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            mcqResultBeans.clear();
            do {
                MCQResultBean product = new MCQResultBean();
                product.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                product.setData(cursor.getString(cursor.getColumnIndex("data")));
                product.setCatID(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                product.setId(cursor.getInt(cursor.getColumnIndex("id")));
                product.setMockTestId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                product.setNumberQue(cursor.getInt(cursor.getColumnIndex("total_que")));
                product.setSkipQue(cursor.getInt(cursor.getColumnIndex("skip_que")));
                product.setCorrectAns(cursor.getInt(cursor.getColumnIndex("correct_ans")));
                product.setWrongAns(cursor.getInt(cursor.getColumnIndex("wrong_ans")));

                String timeInitTemp = cursor.getString(cursor.getColumnIndex("time_init"));
                String timeFinishTemp = cursor.getString(cursor.getColumnIndex("time_finish"));
                product.setTimeTaken(timeTaken(Long.parseLong(timeFinishTemp)
                        - Long.parseLong(timeInitTemp)));
                product.setDate(getDate(Long.parseLong(timeInitTemp)));
                product.setCompleted(!timeFinishTemp.equals("0"));
                mcqResultBeans.add(product);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * A parentId of -1 is replaced by the first bean's parent id. Because the variable keeps that
     * value, every later bean is saved under the same parent: beans with parents 7 and 9 both land
     * under 7. Any other parentId is used for all beans.
     */
    public void saveCategories(int parentId, List<MCQCatBean> mcqCatBeans, SparseArray<String> titlesArray) {
        for (MCQCatBean mcqCatBean : mcqCatBeans) {
            if (parentId == -1) {
                parentId = mcqCatBean.getParent_id();
            }
            saveCategory(parentId, mcqCatBean, titlesArray);
        }
    }

    /**
     * Upserts a category row keyed on parent category and sub category id. The name comes from
     * titlesArray at the bean's id when that entry is non-empty, and from the bean's title
     * otherwise. Update and insert failures are logged, not thrown.
     */
    private void saveCategory(int catId, MCQCatBean mcqCatBean, SparseArray<String> titlesArray) {
        String where = catIdColumn + "=" + catId + " AND sub_cat_id=" + mcqCatBean.getId();
        Cursor cursor = database.query(categoryTable, null, where, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put(catIdColumn, catId);
        values.put("sub_cat_id", mcqCatBean.getId());
        values.put(viewCountColumn, mcqCatBean.getViewCount());
        String nameTitle = null;
        if (titlesArray != null) {
            nameTitle = titlesArray.get(mcqCatBean.getId());
        }
        values.put("sub_cat_name", TextUtils.isEmpty(nameTitle) ? mcqCatBean.getTitle() : nameTitle);
        values.put("image", mcqCatBean.getImage());

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            try {
                database.update(categoryTable, values, where, null);
            } catch (Exception e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertCatData"), e.toString());
            }
        } else {
            try {
                database.insertOrThrow(categoryTable, null, values);
            } catch (Exception e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertCatData"), e.toString());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * True when at least count question rows match and at least one row exists: moveToFirst fails
     * on an empty cursor, so count 0 with no rows still gives false. With 12 rows and count 10 the
     * result is true. Errors are logged and give false.
     */
    public boolean hasEnoughQuestions(String where, int count) {
        try {
            Cursor cursor = database.query(mcqListTable, null, where, null, null, null, null);
            boolean isValid = cursor != null && cursor.getCount() >= count && cursor.moveToFirst();
            if (cursor != null) {
                cursor.close();
            }
            return isValid;
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "isMockTestDataValid"), e.toString());
        }
        return false;
    }

    /**
     * True when at least one question row matches where; errors are logged and give false.
     */
    public boolean hasMockTestTitle(String where) {
        boolean title = false;
        try {
            Cursor cursor = database.query(mcqListTable, null, where, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                title = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MockTestDatabase.class, "getMockTestTitle"), e.toString());
        }

        return title;
    }

}
