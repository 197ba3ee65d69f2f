/*
 * Reads and writes the pdf_bookmark table, with one row per PDF id, over the database that
 * PDFDatabase opened. setPages replaces or deletes that row, getPages returns its raw page text,
 * and getBookmarks turns every row into a HistoryModelResponse for the list screen. The helper is
 * used only to format dates.
 */
package com.pelvivik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.util.GsonParser;
import com.pelvivik.model.PDFModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks: for each PDF, its bookmarked pages (1-based) as one comma-separated text.
 */
public class PDFBookmarkDAO {

    static final String TABLE = "pdf_bookmark";

    private final PDFDatabase helper;
    private final SQLiteDatabase database;

    /**
     * Package-private: PDFDatabase builds this with the writable database it has already opened.
     */
    PDFBookmarkDAO(PDFDatabase helper, SQLiteDatabase database) {
        this.helper = helper;
        this.database = database;
    }

    /**
     * @return the pages of the PDF, e.g. "2,5"; null when it has none
     */
    public String getPages(int pdfId) {
        try (Cursor cursor = database.query(TABLE, new String[]{"pages"}, "pdf_id=?",
                new String[]{String.valueOf(pdfId)}, null, null, null)) {
            // pdf_id is the primary key, so at most one row matches; when no row matches, this
            // returns null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Stores the pages of the PDF; empty pages remove its bookmarks.
     */
    public void setPages(PDFModel model, String pages) {
        // Null or empty pages delete the PDF's row instead of storing an empty list.
        if (TextUtils.isEmpty(pages)) {
            database.delete(TABLE, "pdf_id=?", new String[]{String.valueOf(model.getId())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("pdf_id", model.getId());
        values.put("title", model.getTitle());
        values.put("pages", pages);
        // The whole model is stored as JSON, so the list screen can rebuild it to open the viewer.
        values.put("json_data", GsonParser.toJson(model, new TypeToken<PDFModel>() {
        }));
        values.put("created_at", helper.getDate(System.currentTimeMillis()));
        // Replacing on the pdf_id key overwrites the PDF's earlier row and writes a fresh
        // created_at, which moves the row to the top of getBookmarks.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return one item for each bookmarked PDF, newest first; its sub-title holds the pages
     */
    public List<HistoryModelResponse> getBookmarks() {
        List<HistoryModelResponse> list = new ArrayList<>();
        // Sorts by the created_at text that setPages writes from helper.getDate.
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE + " ORDER BY created_at DESC", null)) {
            while (cursor.moveToNext()) {
                HistoryModelResponse item = new HistoryModelResponse();
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("pdf_id")));
                // Uses PDFHistoryDAO's item type, so bookmark items carry the same type as PDF
                // history items.
                item.setItemType(PDFHistoryDAO.ITEM_TYPE_PDF);
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                // The pages go into the sub-title, which the bookmark screen shows as the page
                // list.
                item.setSubTitle(cursor.getString(cursor.getColumnIndexOrThrow("pages")));
                item.setJsonData(cursor.getString(cursor.getColumnIndexOrThrow("json_data")));
                item.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                list.add(item);
            }
        }
        return list;
    }
}
