/*
 * Keeps PDF reading history in the pdf_history table of the open database it is given, and reads
 * it back as history items. insert flattens a PDFModel into columns, adds the whole model as JSON
 * and a date from the helper, and writes the row. Both getters pass their SQL to query, which
 * turns each row into a HistoryModelResponse marked as a PDF item. delete removes rows by PDF id
 * and page, and clearAllRecords empties the table.
 */
package com.pelvivik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.util.GsonParser;
import com.pelvivik.model.PDFModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading history: one row for each PDF and page where the reader left it, newest first.
 */
public class PDFHistoryDAO {

    static final String TABLE = "pdf_history";
    /**
     * Item type of a PDF in the app's history lists.
     */
    public static final int ITEM_TYPE_PDF = 2;

    /**
     * Used only for getDate and getFormattedViews; every SQL statement goes through database.
     */
    private final PDFDatabase helper;
    private final SQLiteDatabase database;

    PDFHistoryDAO(PDFDatabase helper, SQLiteDatabase database) {
        this.helper = helper;
        this.database = database;
    }

    /**
     * Stores the model at its page; an earlier row of the same PDF and page is replaced.
     */
    public void insert(PDFModel model) {
        ContentValues values = new ContentValues();
        values.put("pdf_id", model.getId());
        values.put("page", model.getPage());
        values.put("title", model.getTitle());
        values.put("sub_title", model.getSubTitle());
        values.put("view_count", model.getViewCount());
        // The JSON keeps fields that have no column of their own, such as the page and file name,
        // so the model can be rebuilt; TaskDeleteHistory reads the page back from it.
        values.put("json_data", GsonParser.toJson(model, new TypeToken<PDFModel>() {
        }));
        values.put("created_at", helper.getDate(System.currentTimeMillis()));
        // On a clash with a unique or primary key constraint, SQLite deletes the old row and
        // inserts this one instead of failing.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<HistoryModelResponse> getPDFHistory() {
        return query("SELECT * FROM " + TABLE + " ORDER BY auto_id DESC");
    }

    /**
     * @return the newest row of each PDF
     */
    public List<HistoryModelResponse> getPDFHistoryUnique() {
        // The subquery keeps the largest auto_id of each pdf_id; e.g. rows (1, pdf 5), (2, pdf 5),
        // (3, pdf 9) give 3 then 2.
        return query("SELECT * FROM " + TABLE + " WHERE auto_id IN (SELECT MAX(auto_id) FROM " + TABLE
                + " GROUP BY pdf_id) ORDER BY auto_id DESC");
    }

    public void delete(int pdfId, int page) {
        // The page must match exactly, so a call with page 0 leaves a row stored at page 7 in
        // place.
        database.delete(TABLE, "pdf_id=? AND page=?", new String[]{String.valueOf(pdfId), String.valueOf(page)});
    }

    public void clearAllRecords() {
        // A null where clause deletes every row.
        database.delete(TABLE, null, null);
    }

    /**
     * The SQL must return every column read below, or getColumnIndexOrThrow throws;
     * try-with-resources closes the cursor even then. An empty result gives an empty list.
     */
    private List<HistoryModelResponse> query(String sql) {
        List<HistoryModelResponse> list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                HistoryModelResponse item = new HistoryModelResponse();
                item.setAutoId(cursor.getInt(cursor.getColumnIndexOrThrow("auto_id")));
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("pdf_id")));
                item.setItemType(ITEM_TYPE_PDF);
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setSubTitle(cursor.getString(cursor.getColumnIndexOrThrow("sub_title")));
                item.setViewCount(cursor.getInt(cursor.getColumnIndexOrThrow("view_count")));
                // For a count of 0 or less the formatted view count stays unset.
                if (item.getViewCount() > 0) {
                    item.setViewCountFormatted(helper.getFormattedViews(item.getViewCount()));
                }
                item.setJsonData(cursor.getString(cursor.getColumnIndexOrThrow("json_data")));
                item.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                list.add(item);
            }
        }
        return list;
    }
}
