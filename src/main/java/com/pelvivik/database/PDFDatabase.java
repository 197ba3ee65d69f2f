/*
 * Opens one SQLite file with a history table and a bookmark table, and hands out one DAO for each.
 * Both DAOs share the writable database opened in the constructor. create passes the application
 * context, so the helper does not hold on to an activity.
 */
package com.pelvivik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.helper.util.BaseDatabaseHelper;

/**
 * The PDF library's own database: reading history and bookmarks.
 */
public class PDFDatabase extends BaseDatabaseHelper {

    private static final String DATABASE_NAME = "pdf_viewer.db";
    private static final int DATABASE_VERSION = 1;

    private final PDFHistoryDAO historyDAO;
    private final PDFBookmarkDAO bookmarkDAO;

    private PDFDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Assigns the database field the DAOs receive. Opening it writable here runs onCreate on
        // first use, so both tables exist before any DAO call.
        database = getWritableDatabase();
        historyDAO = new PDFHistoryDAO(this, database);
        bookmarkDAO = new PDFBookmarkDAO(this, database);
    }

    public static PDFDatabase create(Context context) {
        return new PDFDatabase(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (pdf_id, page) allows only one history row for each PDF and page pair.
        db.execSQL("CREATE TABLE " + PDFHistoryDAO.TABLE + " (auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pdf_id INTEGER, page INTEGER, title TEXT, sub_title TEXT, view_count INTEGER,"
                + " json_data TEXT, created_at TEXT, UNIQUE (pdf_id, page))");
        // pdf_id as the primary key gives one row per PDF; this is the key that setPages' replace
        // conflicts on.
        db.execSQL("CREATE TABLE " + PDFBookmarkDAO.TABLE + " (pdf_id INTEGER PRIMARY KEY, title TEXT,"
                + " pages TEXT, json_data TEXT, created_at TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PDFHistoryDAO pdfHistoryDAO() {
        return historyDAO;
    }

    public PDFBookmarkDAO pdfBookmarkDAO() {
        return bookmarkDAO;
    }
}
