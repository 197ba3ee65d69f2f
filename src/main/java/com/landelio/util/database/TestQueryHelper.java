/*
 * Reads saved tests and recorded results through the inherited database handle and table names.
 * getTestBeanMap builds a lookup from test id to title, category name and download flag, the shape
 * processServerList takes. getTestEntities groups results by mock test and keeps groups with more
 * than one result. For each group it builds a chart entity whose list holds every finished
 * attempt, processed by PerformanceHelper, together with the average percentage over those
 * attempts.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;

import com.landelio.bean.MCQTestBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.util.PerformanceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestQueryHelper extends McqDatabaseHelper {


    public TestQueryHelper(Context context) {
        super(context);
        this.context = context;
    }

    public HashMap<Integer, MCQTestBean> getTestBeanMap() {
        // The LEFT JOIN keeps tests with no matching category, and for those sub_cat_name is null.
        // If several category rows share a sub_cat_id, the test appears once per row.
        String query = "SELECT id, title, a.cat_id, a.sub_cat_id, a.is_downloaded, b.sub_cat_name FROM " + testListTable
                + " a LEFT JOIN " + categoryTable + " b ON a.sub_cat_id=b.sub_cat_id order By id";

        Cursor cursor = database.rawQuery(query, null);
        HashMap<Integer, MCQTestBean> mcqTestBeans = new HashMap<>();
        // An empty or null cursor yields an empty map.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MCQTestBean mcqTestBean = new MCQTestBean();
                mcqTestBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                mcqTestBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                mcqTestBean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                mcqTestBean.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                mcqTestBean.setSubCatName(cursor.getString(cursor.getColumnIndex("sub_cat_name")));
                mcqTestBean.setIsDownloaded(cursor.getInt(cursor.getColumnIndex("is_downloaded")));
                // The map is keyed by id, so a later row with the same id replaces the earlier
                // one.
                mcqTestBeans.put(mcqTestBean.getId(), mcqTestBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return mcqTestBeans;
    }

    /**
     * A positive mockTestId limits the query to that test; 0 or below covers all tests. HAVING
     * count(*) > 1 drops tests with a single result. The bare columns come from one row of each
     * group, and SQLite does not specify which, so title, cat_id and the order of groups follow
     * that row.
     */
    public List<MCQTestEntity> getTestEntities( int mockTestId) {
        String sql;
        if (mockTestId > 0) {
            sql = "SELECT *, count(*) FROM result WHERE mock_test_id = " + mockTestId + " GROUP BY mock_test_id HAVING count(*) > 1 ORDER BY id DESC";
        } else {
            sql = "SELECT *, count(*) FROM result GROUP BY mock_test_id HAVING count(*) > 1 ORDER BY id DESC";
        }
        Cursor cursor = database.rawQuery(sql, null);
        List<MCQTestEntity> entities = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            do {
                MCQTestEntity entity = new MCQTestEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("mock_test_id")));
                entity.setTestName(cursor.getString(cursor.getColumnIndex("title")));
                entity.setCategoryId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                entity.setSubCatId(cursor.getInt(cursor.getColumnIndex("sub_cat_id")));
                entity.setItemType(PerformanceHelper.ItemType.ITEM_TYPE_CHART);
                entity.setList(new ArrayList<MCQTestEntity>());

                // Results are matched on both mock_test_id and cat_id from the group row, so
                // results of the same test stored under another cat_id are left out.
                String filter = "mock_test_id=" + entity.getId() + " AND cat_id=" + entity.getCategoryId();
                Cursor resultCursor = database.query(resultTable, null, filter, null, null, null, "id DESC");
                int averageCorrectCount = 0;
                int averageTotalCount = 0;
                if (resultCursor != null && resultCursor.getCount() > 0 && resultCursor.moveToFirst()) {
                    do {
                        String timeTo = resultCursor.getString(resultCursor.getColumnIndex("time_finish"));
                        // "0" is the schema default for an unfinished attempt; such rows are
                        // neither listed nor averaged.
                        if (!timeTo.equals("0")) {
                            MCQTestEntity resultEntity = new MCQTestEntity();
                            resultEntity.setTestName(resultCursor.getString(resultCursor.getColumnIndex("title")));
                            resultEntity.setTotalQuestCount(resultCursor.getInt(resultCursor.getColumnIndex("total_que")));
                            resultEntity.setCorrectQuestCount(resultCursor.getInt(resultCursor.getColumnIndex("correct_ans")));
                            String timeFrom = resultCursor.getString(resultCursor.getColumnIndex("time_init"));

                            // Both times are stored as text, and the difference is narrowed to int
                            // in whatever unit they were stored: 1000 and 61000 give 60000.
                            resultEntity.setTimeTaken((int) (Long.parseLong(timeTo) - Long.parseLong(timeFrom)));
                            resultEntity.setCreatedAt(getDate(Long.parseLong(timeFrom)));

                            averageCorrectCount += resultEntity.getCorrectQuestCount();
                            averageTotalCount += resultEntity.getTotalQuestCount();
                            // Sets the marks percent and rating of the attempt, and converts the
                            // createdAt value that was set just above.
                            PerformanceHelper.processTestEntity(resultEntity);
                            entity.getList().add(resultEntity);
                        }
                    } while (resultCursor.moveToNext());

                }
                if (resultCursor != null) {
                    resultCursor.close();
                }
                // Counts are summed before dividing: attempts of 8/10 and 4/10 give 12/20 = 60. If
                // no attempt finished, 0 of 0 gives 0.
                entity.setPercentageAverage(PerformanceHelper.calculatePercentage(averageCorrectCount, averageTotalCount));
                entities.add(entity);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return entities;
    }
}
