/*
 * Stores and reads app history rows in the history table, using the database handle inherited from
 * NcertDatabase. insert writes one response as one row, stamped with the current database
 * date-time. loadByType reads rows newest first and maps those of one item type into
 * MCQTestPropertyResponse objects. The delete methods remove rows by auto_id and type, by a raw
 * condition, or all at once, and all of them work on the same inherited database field.
 */
package letest.ncertbooks.history.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.helper.model.HistoryModelResponse;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.util.DateTimeUtil;
import com.landelio.util.Logger;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.database.NcertDatabase;

public class HistoryDao extends NcertDatabase {

    public HistoryDao(Context context) {
        super(context);
    }

    /**
     * Responses whose JSON data is null or empty are skipped, so such entries never reach the
     * table. created_at is taken from DateTimeUtil here and not from the response, so the stored
     * time is always the insert time.
     */
    public void insert(HistoryModelResponse response) {
        if (!TextUtils.isEmpty(response.getJsonData())) {

            ContentValues cv = new ContentValues();
            cv.put(NcertDatabase.idColumn, response.getId());
            cv.put(NcertDatabase.titleColumn, response.getTitle());
            cv.put("sub_title", response.getSubTitle());
            cv.put("item_type", response.getItemType());
            cv.put("view_count", response.getViewCount());
            cv.put("json_data", response.getJsonData());
            cv.put("item_state", response.getItemState());
            cv.put(NcertDatabase.catIdColumn, response.getCatId());
            cv.put(NcertDatabase.subCatIdColumn, response.getSubCatId());
            cv.put("created_at", DateTimeUtil.getDatabaseDateTime());
            cv.put("image", response.getImage());
            cv.put("video", response.getVideo());
            cv.put("url", response.getUrl());
            cv.put("extra_data", response.getExtraData());

            try {
                // insertOrThrow raises SQLException when the insert fails, for example on a
                // constraint violation. The catch logs it and swallows it, so the caller gets no
                // signal that nothing was stored.
                database.insertOrThrow(NcertDatabase.appHistoryTable, null, cv);
            } catch (SQLException e) {
                Logger.e(Logger.getClassPath(MockTestDatabase.class, "insertTestProperty"), e.toString());
            }
        }
    }

    /**
     * Returns an empty list, never null, when the table is empty, when no row matches itemType, or
     * when the query throws. The item type is checked in Java after the query and not in SQL, so
     * the filtered query still groups over rows of every type.
     */
    public List<HistoryModelResponse> loadByType(boolean isFilter, int itemType) {
        List<HistoryModelResponse> properties = new ArrayList<>();

        try {

            String selectQuery = "";
            // The filtered query keeps one row per (id, item_type) pair. MAX(auto_id) makes SQLite
            // take the bare columns from the most recently inserted duplicate.
            if (isFilter)
                selectQuery = "SELECT *, MAX(auto_id) FROM ("
                        + "SELECT * FROM " + NcertDatabase.appHistoryTable + " ORDER BY created_at DESC"
                        + ") AS x GROUP BY id, item_type ORDER BY created_at DESC";
            else
                selectQuery = "SELECT * FROM " + NcertDatabase.appHistoryTable + "  ORDER BY created_at DESC";

            Cursor cursor = database.rawQuery(selectQuery, null);
            // looping throughout the all records
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // For example, with itemType 2 a row whose item_type is 1 is skipped, and
                        // only rows with item_type 2 are mapped.
                        if (itemType == cursor.getInt(cursor.getColumnIndex("item_type"))) {


                            MCQTestPropertyResponse mcqData = new MCQTestPropertyResponse();
                            mcqData.setAutoId(cursor.getInt(cursor.getColumnIndex("auto_id")));
                            mcqData.setId(cursor.getInt(cursor.getColumnIndex(NcertDatabase.idColumn)));
                            mcqData.setTitle(cursor.getString(cursor.getColumnIndex(NcertDatabase.titleColumn)));
                            mcqData.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
                            mcqData.setItemType(cursor.getInt(cursor.getColumnIndex("item_type")));
                            mcqData.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count")));
                            mcqData.setJsonData(cursor.getString(cursor.getColumnIndex("json_data")));
                            mcqData.setItemState(cursor.getString(cursor.getColumnIndex("item_state")));
                            mcqData.setCatId(cursor.getInt(cursor.getColumnIndex(NcertDatabase.catIdColumn)));
                            mcqData.setSubCatId(cursor.getInt(cursor.getColumnIndex(NcertDatabase.subCatIdColumn)));
                            mcqData.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                            // The human-readable date comes from the inherited getTimeSpanString,
                            // applied to the stored created_at string.
                            mcqData.setFormattedDate(getTimeSpanString(mcqData.getCreatedAt()));

                            // A view count of zero or less leaves the formatted count unset.
                            if (mcqData.getViewCount() > 0) {
                                mcqData.setViewCountFormatted(getFormattedViews(mcqData.getViewCount()));
                            }

                            mcqData.setImage(cursor.getString(cursor.getColumnIndex("image")));
                            mcqData.setVideo(cursor.getString(cursor.getColumnIndex("video")));
                            mcqData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                            mcqData.setExtraData(cursor.getString(cursor.getColumnIndex("extra_data")));
                            // Rows are added in cursor order, so the list keeps the created_at
                            // descending order of the query.
                            properties.add(mcqData);


                        }
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure while querying or reading is printed, and the rows gathered up to that
            // point are still returned.
            e.printStackTrace();
        }
        return properties;
    }


    /**
     * Matches on auto_id, the row key, not on the id column.
     */
    public void deleteByIdAndType(int autoId, int itemType) {
        // For example, autoId 5 and itemType 3 give the condition "auto_id=5 AND item_type=3".
        deleteWhere("auto_id=" + autoId + " AND item_type=" + itemType);
    }

    public void deleteWhere(String condition) {
        // The condition is used as the whereClause with no bound arguments. A null condition makes
        // SQLiteDatabase.delete remove every row.
        database.delete(NcertDatabase.appHistoryTable, condition, null);
    }

    public void clearHistory() {
        // Removes all rows but keeps the table itself.
        database.execSQL("DELETE FROM " + NcertDatabase.appHistoryTable);
    }
}
