/*
 * Stores the paid module's data in one SQLite file through a single process-wide helper that opens
 * a writable connection in its constructor. Whole objects go in as Gson JSON in json_data, and the
 * few values that queries filter on (id, mock_id, status, is_practice, que_id) are copied into
 * columns beside them. When results are read back, the id and status columns overwrite what the
 * JSON holds. The public methods run on the caller's thread; SupportUtil runs them inside
 * callDBFunction passed to TaskRunner.executeAsync.
 */
package gk.lorrara.paid.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.helper.util.BaseDatabaseHelper;

import gk.lorrara.paid.model.MockInfo;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidTestCat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The paid module's database: downloaded mock tests, the user's attempts (status 0 paused,
 * 1 completed, 2 waiting for upload) and bookmarked questions. Tests and attempts are kept as JSON.
 */
public class DbHelper extends BaseDatabaseHelper {

    /**
     * Column names of the MCQ library's question table, used by the app in its queries.
     */
    public static final String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_SUB_CAT_ID = "sub_cat_id";

    private static final String DATABASE_NAME = "paid_mock_test.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; onCreate runs only
     * when the database file is new.
     */
    private static final int DATABASE_VERSION = 17;
    private static final String MOCK_TABLE = "paid_mock";
    private static final String RESULT_TABLE = "paid_result";
    private static final String BOOKMARK_TABLE = "paid_bookmark";

    /**
     * Made lazily in getInstance; every caller shares this one helper and its open connection.
     */
    private static DbHelper instance;
    private final Gson gson = new Gson();

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opens the database once, running onCreate if the file is new; every query in this class
        // then uses this database field, so no method reopens it.
        database = getWritableDatabase();
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the one passed in, so the singleton does
            // not hold on to a screen.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. Mock rows use the server's test id as primary
        // key rather than an autoincrement.
        db.execSQL("CREATE TABLE " + MOCK_TABLE + " (id INTEGER PRIMARY KEY, json_data TEXT)");
        // is_synced is set only by resultIsSynced; status and is_practice are the columns that the
        // result queries filter on.
        db.execSQL("CREATE TABLE " + RESULT_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mock_id INTEGER,"
                + " status INTEGER, is_practice INTEGER, is_synced INTEGER DEFAULT 0, json_data TEXT)");
        // UNIQUE (que_id, mock_id) lets a question be bookmarked at most once per test. A second
        // insert of the same pair fails instead of adding a duplicate, and updateMockQueBookmark
        // checks first for that reason.
        db.execSQL("CREATE TABLE " + BOOKMARK_TABLE + " (auto_id INTEGER PRIMARY KEY AUTOINCREMENT, que_id INTEGER,"
                + " mock_id INTEGER, sec_id INTEGER, sec_name TEXT, json_data TEXT, created_at TEXT, UNIQUE (que_id, mock_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Exposes this helper as a plain SQLiteOpenHelper for code that takes that type.
     */
    public SQLiteOpenHelper getDBHelper() {
        return this;
    }

    /**
     * Runs the work at once on the calling thread, and returns its value; a failing work is logged
     * and gives null.
     */
    public <T> T callDBFunction(Callable<T> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            Logger.e("callDBFunction", e.toString());
            // A callable may also return null itself, so a null result does not by itself show
            // that the work failed.
            return null;
        }
    }

    /**
     * Turns each value into selection-argument text with String.valueOf; for example, args(5, 7)
     * gives {"5", "7"}, and a null value becomes the text "null".
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private boolean exists(String table, String where, Object... values) {
        // Selects the constant 1 with LIMIT 1, so only existence is checked and no row data is
        // read; try-with-resources closes the cursor.
        try (Cursor cursor = database.query(table, new String[]{"1"}, where, args(values), null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    public void insertPaidMock(PaidMockTest paidMockTest) {
        ContentValues values = new ContentValues();
        values.put("id", paidMockTest.getId());
        values.put("json_data", gson.toJson(paidMockTest));
        // CONFLICT_REPLACE makes a re-download of the same id overwrite the stored JSON instead of
        // failing on the primary key.
        database.insertWithOnConflict(MOCK_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public PaidMockTest fetchPaidMock(int mockId) {
        try (Cursor cursor = database.query(MOCK_TABLE, new String[]{"json_data"}, "id=?", args(mockId), null, null, null)) {
            // Gives null when no row has that id.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), PaidMockTest.class) : null;
        }
    }

    public boolean isPaidMockDownloaded(int mockId) {
        return exists(MOCK_TABLE, "id=?", mockId);
    }

    public void deletePaidMock(int mockId) {
        database.delete(MOCK_TABLE, "id=?", args(mockId));
    }

    /**
     * A result that has an id replaces its row (a resumed attempt); a new one gets its id here.
     */
    public void insertPaidResult(PaidResult paidResult) {
        ContentValues values = getResultValues(paidResult);
        // An id of 0 or less marks an object that has never been saved.
        if (paidResult.getId() > 0) {
            values.put("id", paidResult.getId());
            // REPLACE deletes the old row and inserts a new one, so is_synced goes back to its
            // default of 0.
            database.insertWithOnConflict(RESULT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // insert returns the new row id, or -1 on failure, and that id is written into the
            // object so that later updates and deletes reach this row. The stored JSON was made
            // before this, so it still holds the old id; fetchResults corrects that by reading the
            // id column.
            paidResult.setId((int) database.insert(RESULT_TABLE, null, values));
        }
    }

    public void updatePaidResult(PaidResult paidResult) {
        // Rewrites mock_id, status, is_practice and json_data of the row with this id; if no row
        // has the id, nothing changes. is_synced keeps its value.
        database.update(RESULT_TABLE, getResultValues(paidResult), "id=?", args(paidResult.getId()));
    }

    /**
     * The column set shared by insert and update; id and is_synced are left out so that each
     * caller decides them.
     */
    private ContentValues getResultValues(PaidResult paidResult) {
        ContentValues values = new ContentValues();
        values.put("mock_id", paidResult.getMockId());
        values.put("status", paidResult.getStatus());
        values.put("is_practice", paidResult.isPracticeTest() ? 1 : 0);
        values.put("json_data", gson.toJson(paidResult));
        return values;
    }

    /**
     * Gives the result the sections of its test, with their questions.
     */
    public PaidResult updatePaidResult(PaidResult paidResult, PaidMockTest paidMockTest) {
        // If either argument is null, the result comes back unchanged.
        if (paidResult != null && paidMockTest != null) {
            paidResult.setTestCats(getSections(paidMockTest));
        }
        return paidResult;
    }

    private List<PaidTestCat> getSections(PaidMockTest test) {
        List<PaidTestCat> sections = new ArrayList<>();
        // Walks the ten fixed section slots in order and skips the empty ones. For example, a test
        // with sections only in slots 1 and 3 gives a two-element list.
        for (PaidTestCat cat : new PaidTestCat[]{test.getCat1(), test.getCat2(), test.getCat3(), test.getCat4(),
                test.getCat5(), test.getCat6(), test.getCat7(), test.getCat8(), test.getCat9(), test.getCat10()}) {
            if (cat != null) {
                sections.add(cat);
            }
        }
        return sections;
    }

    /**
     * The section of a downloaded test, with its questions.
     */
    public PaidTestCat insertQueListForResult(int secId, int mockId) {
        // Reads and parses the whole stored test to find one section. Gives null if the test is
        // not downloaded or has no section with that id.
        PaidMockTest test = fetchPaidMock(mockId);
        if (test != null) {
            for (PaidTestCat cat : getSections(test)) {
                if (cat.getId() == secId) {
                    return cat;
                }
            }
        }
        return null;
    }

    private void fetchResults(List<PaidResult> out, String where, Object... values) {
        // The default order is newest attempt first.
        fetchResults(out, where, "id DESC", null, values);
    }

    private void fetchResults(List<PaidResult> out, String where, String orderBy, String limit, Object... values) {
        // out is cleared first, so afterwards the caller's list holds only this query's rows, or
        // nothing.
        out.clear();
        try (Cursor cursor = database.query(RESULT_TABLE, new String[]{"id", "status", "json_data"}, where, args(values), null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                PaidResult result = gson.fromJson(cursor.getString(2), PaidResult.class);
                // The columns win over the JSON copy. For example, a row inserted as new has id 0
                // in its JSON but its real id in the column.
                result.setId(cursor.getInt(0));
                result.setStatus(cursor.getInt(1));
                out.add(result);
            }
        }
    }

    private PaidResult fetchFirstResult(String where, String order, Object... values) {
        List<PaidResult> results = new ArrayList<>();
        // order is pasted into ORDER BY, so callers pass only "ASC" or "DESC"; a limit of "1"
        // keeps just the first row.
        fetchResults(results, where, "id " + order, "1", values);
        return results.isEmpty() ? null : results.get(0);
    }

    public PaidResult fetchPaidResultById(int id) {
        // Ids are unique, so the order only fills the helper's parameter.
        return fetchFirstResult("id=?", "DESC", id);
    }

    /**
     * @param latest the newest attempt of the test, else the oldest
     */
    public PaidResult fetchPaidResult(int mockId, boolean latest) {
        return fetchFirstResult("mock_id=?", latest ? "DESC" : "ASC", mockId);
    }

    /**
     * Completed attempts: the practice ones, or with isGlobal the ones that counted globally.
     */
    public void fetchPaidResult(List<PaidResult> out, boolean isGlobal) {
        // isGlobal true selects is_practice 0 and false selects the practice attempts; both select
        // only completed attempts (status 1), newest first.
        fetchResults(out, "status=1 AND is_practice=?", isGlobal ? 0 : 1);
    }

    public void fetchPaidSolutionList(List<PaidResult> out) {
        // Every completed attempt, practice or not, newest first.
        fetchResults(out, "status=1");
    }

    public void fetchPaidTestResume(List<PaidResult> out) {
        // Paused attempts, newest first.
        fetchResults(out, "status=0");
    }

    /**
     * @return the ids of the tests that have a paused attempt
     */
    public List<Integer> fetchPaidTestResume() {
        List<Integer> ids = new ArrayList<>();
        // distinct=true returns each mock_id once, even when a test has several paused attempts.
        try (Cursor cursor = database.query(true, RESULT_TABLE, new String[]{"mock_id"}, "status=0", null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    public boolean isPaidGlobalResultPending(int mockId) {
        // True while the test has at least one paused attempt (status 0).
        return exists(RESULT_TABLE, "mock_id=? AND status=0", mockId);
    }

    /**
     * The results waiting for upload, oldest first.
     */
    public void fetchPaidResultWaitForSubmit(List<PaidResult> out) {
        // Ascending id follows the order in which the rows were first inserted; a replaced row
        // keeps its id.
        fetchResults(out, "status=2", "id ASC", null);
    }

    public boolean isOfflineResultAvailable() {
        return exists(RESULT_TABLE, "status=2");
    }

    public void deletePaidResult(long id) {
        database.delete(RESULT_TABLE, "id=?", args(id));
    }

    public void resultIsSynced(int id) {
        ContentValues values = new ContentValues();
        values.put("is_synced", 1);
        // Only the is_synced flag changes; status and JSON stay as they are.
        database.update(RESULT_TABLE, values, "id=?", args(id));
    }

    /**
     * Marks the tests of a package that are downloaded, paused (resumeIds) or attempted.
     */
    public void updateDownloadedTestList(List<Integer> resumeIds, List<MockInfo> mocks, List<Integer> attemptedIds) {
        // Runs one existence query per mock against the test table. The resume and attempted flags
        // come from the given id lists, and a null list counts as empty.
        for (MockInfo mock : mocks) {
            mock.setDownloaded(isPaidMockDownloaded(mock.getId()));
            mock.setResume(resumeIds != null && resumeIds.contains(mock.getId()));
            mock.setAttempted(attemptedIds != null && attemptedIds.contains(mock.getId()));
        }
    }

    public boolean isMockQueBookmark(PaidQuestion question, int mockId, int secId) {
        // Matches on question id and test id only, so the same question in two tests counts as two
        // separate bookmarks.
        return exists(BOOKMARK_TABLE, "que_id=? AND mock_id=?", question.getId(), mockId);
    }

    /**
     * Bookmarks the question, or removes its bookmark.
     */
    public void updateMockQueBookmark(PaidQuestion question, int mockId, int secId, String secName) {
        // Works as a toggle: an existing bookmark is deleted, otherwise a new one is inserted with
        // a JSON snapshot of the question and the current date.
        if (isMockQueBookmark(question, mockId, secId)) {
            database.delete(BOOKMARK_TABLE, "que_id=? AND mock_id=?", args(question.getId(), mockId));
        } else {
            ContentValues values = new ContentValues();
            values.put("que_id", question.getId());
            values.put("mock_id", mockId);
            values.put("sec_id", secId);
            values.put("sec_name", secName);
            values.put("json_data", gson.toJson(question));
            values.put("created_at", getDate(System.currentTimeMillis()));
            database.insert(BOOKMARK_TABLE, null, values);
        }
    }

    public ArrayList<PaidQuestion> fetchBookmark() {
        ArrayList<PaidQuestion> questions = new ArrayList<>();
        try (Cursor cursor = database.query(BOOKMARK_TABLE, new String[]{"json_data", "mock_id", "sec_id", "sec_name", "created_at"},
                null, null, null, null, "auto_id DESC")) {
            while (cursor.moveToNext()) {
                PaidQuestion question = gson.fromJson(cursor.getString(0), PaidQuestion.class);
                // The row's columns set the test, section and bookmark date on each question, so
                // these match the bookmark whatever the JSON held.
                question.setMockId(cursor.getInt(1));
                question.setSecId(cursor.getInt(2));
                question.setSecName(cursor.getString(3));
                question.setCreatedAt(cursor.getString(4));
                questions.add(question);
            }
        }
        return questions;
    }
}
