/*
 * Stores and reads an Android app's offline catalogue in one SQLite file: subjects, books,
 * sub-categories, categories, daily updates, quotes, notifications, important info and test
 * results. Save methods mostly update a row by its id and insert it when no row changed. Load
 * methods fill a list the caller passes in, usually replacing it only when the query returns rows.
 * Every method works through the static database handle, which within this class is first assigned
 * by runInTransaction, so that method must have run before any other query or the null handle is
 * dereferenced. Several loaders put one placeholder entry with model id 1 into their result.
 */
package letest.ncertbooks.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.helper.util.BaseDatabaseHelper;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.ContentItem;
import letest.ncertbooks.model2.DetailInfo;
import letest.ncertbooks.model2.ItemRef;
import letest.ncertbooks.model2.McqQuestion;
import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.model2.ViewState;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.SupportUtil;

public class NcertDatabase extends BaseDatabaseHelper {

    /**
     * Tag for the Log calls in the save and insert methods.
     */
    private final String  logTag               = "DatabaseHelper";
    /**
     * Column and table names for the static queries; each string must match the spelling in the
     * CREATE statements below.
     */
    private static String categoryTypeColumn   = "category_type";
    private static String rankingColumn        = "ranking";
    private static String languageIdColumn     = "language_id";
    private static String videoPlaylistIdsColumn     = "video_playlist_ids";
    private static String otherPropertiesColumn     = "other_properties";
    private static String isReadColumn         = "is_read";
    private static String baseUrlPrefixColumn         = "base_url_prefix";
    private static String dailyUpdatesTable    = "daily_updates";
    private static String desColumn            = "des";
    private static String updateAtColumn       = "update_at";
    private static String favColumn            = "fav";
    private static String statusColumn         = "status";
    private static String imagePathColumn      = "image_path";
    private static String downloadTimeColumn   = "download_time";
    private static String downloadPathColumn   = "download_path";

    /**
     * One handle shared by every instance and every method; runInTransaction assigns it and the
     * isOpen checks replace it when it has been closed.
     */
    protected static SQLiteDatabase database;
    /**
     * Public so other classes can build where clauses on the same column names.
     */
    public static String            catIdColumn             = "cat_id";
    public static String            idColumn                = "id";
    protected static String         titleColumn             = "title";
    protected static String         subCatIdColumn          = "sub_cat_id";

    private       String defaultValue          = "";
    private       String subjectsTable         = "subjects";
    private       String rowIdColumn           = "id";
    private       String classIdColumn         = "class_id";
    private       String subjectTitleColumn    = "title";
    private       String booksTable            = "books";
    private       String pdfColumn             = "pdf";
    private       String updatedAtColumn       = "updated_at";
    /**
     * Kept with this spelling because it must match the books column in createBooksTableSql and
     * the ALTER-free schema of older installs.
     */
    private       String isDownloadedColumn    = "is_dwonload";
    private       String subjectIdColumn       = "subject_id";
    private       String viewCountColumn       = "view_count";
    private       String mainQuoteTable        = "main_quote";
    private       String hindiColumn           = "hindi";
    private       String englishColumn         = "english";
    private       String modifyTimeColumn      = "modify_time";
    /**
     * Same column name as updatedAtColumn; notification code uses this field, books and important
     * info use the other.
     */
    private final String updatedAtAltColumn    = "updated_at";
    private       String notificationTable     = "notification";
    public static String appHistoryTable       = "app_history";
    public        int    pageSize              = 20;
    /**
     * Value of is_dwonload that loadBooksForSubject reads as downloaded, both in its subjectId 0
     * query and in its fallback when no storage list is available.
     */
    public static int    downloadedFlag        = 3;
    public static String mockTestIdColumn      = "mock_test_id";

    /**
     * Lazily created singleton returned by getInstance.
     */
    private static NcertDatabase instance = null;

    /**
     * Books schema at version 15; it already holds the columns that onUpgrade adds later, so fresh
     * installs and upgraded installs end up with the same columns.
     */
    private String createBooksTableSql       = "CREATE TABLE IF NOT EXISTS books (  id          INTEGER PRIMARY KEY  NOT NULL ,  subject_id  INTEGER,  download_time  INTEGER DEFAULT 0,  title       VARCHAR,  pdf         VARCHAR,  download_path  VARCHAR,  updated_at  VARCHAR,  is_dwonload INTEGER DEFAULT 0,  status      INTEGER DEFAULT 0,  view_count      INTEGER DEFAULT 0,  base_url_prefix  VARCHAR DEFAULT (null));";
    private String createDailyUpdatesTableSql= "CREATE TABLE IF NOT EXISTS daily_updates (   id          INTEGER PRIMARY KEY  NOT NULL ,   title       VARCHAR,   des         TEXT,   update_at   VARCHAR,   fav         INTEGER DEFAULT 0,   status      INTEGER DEFAULT 0,   view_count      INTEGER DEFAULT 0,   image_path  VARCHAR);";
    private String createMainQuoteTableSql   = "CREATE TABLE IF NOT EXISTS main_quote (   id           INTEGER PRIMARY KEY  NOT NULL ,   hindi        VARCHAR,   english      VARCHAR,   modify_time  VARCHAR DEFAULT (null) ,   status       INTEGER);";
    private String createNotificationTableSql= "CREATE TABLE IF NOT EXISTS notification (   id          INTEGER PRIMARY KEY  NOT NULL ,   cat_id      INTEGER DEFAULT (null) ,   title       VARCHAR,   is_read     INTEGER DEFAULT (0) ,   updated_at  VARCHAR DEFAULT (null) ,   status      INTEGER,   sub_cat_id  INTEGER);";
    private String createSubjectsTableSql    = "CREATE TABLE IF NOT EXISTS subjects (   id INTEGER   PRIMARY KEY  NOT NULL ,   class_id     INTEGER,   title        VARCHAR DEFAULT (null) ,   other_properties        VARCHAR DEFAULT (null) ,   view_count       INTEGER DEFAULT (0) ,   ranking       INTEGER DEFAULT (0) ,   status       INTEGER DEFAULT (0) );";

    private       String totalQueColumn        = "total_que";
    private       String skipQueColumn         = "skip_que";
    private       String correctAnsColumn      = "correct_ans";
    private       String wrongAnsColumn        = "wrong_ans";
    private       String timeInitColumn        = "time_init";
    private       String timeFinishColumn      = "time_finish";
    private       String descOrder             = "desc";
    private String createCategoryTableSql    = "CREATE TABLE IF NOT EXISTS category (   id INTEGER   PRIMARY KEY  NOT NULL ,   cat_id INTEGER,   status INTEGER DEFAULT (0) ,   view_count       INTEGER DEFAULT (0) ,   title VARCHAR );";
    private       String            importantInfoTable    = "important_info";
    private       String            descriptionColumn     = "description";
    private String                  createImportantInfoTableSql  = "CREATE TABLE IF NOT EXISTS important_info (   id INTEGER   PRIMARY KEY  NOT NULL ,   cat_id INTEGER,   title VARCHAR,    description VARCHAR,    updated_at VARCHAR,    fav         INTEGER DEFAULT 0,   status INTEGER);";

    /**
     * Result rows get an automatic id; time_finish defaults to 0, which loadTestResults reads as
     * an unfinished test.
     */
    private String createResultTableSql      = "CREATE TABLE IF NOT EXISTS result (    id           INTEGER PRIMARY KEY AUTOINCREMENT,    title        VARCHAR,    data         VARCHAR,    cat_id       INTEGER,    total_que    INTEGER,    skip_que     INTEGER,    correct_ans  INTEGER,    wrong_ans    INTEGER,    time_init    VARCHAR,    time_finish  VARCHAR DEFAULT (0),    mock_test_id INTEGER);";
    /**
     * History rows are keyed by auto_id, so the same item id can appear in several rows.
     */
    private final String createHistoryTableSql = "CREATE TABLE IF NOT EXISTS " + appHistoryTable + " (    auto_id        INTEGER PRIMARY KEY AUTOINCREMENT,    id             INTEGER,    title          VARCHAR,    sub_title      VARCHAR,    item_type      INTEGER DEFAULT (0),    view_count     INTEGER DEFAULT (0),    json_data      VARCHAR,    item_state     VARCHAR,    cat_id         INTEGER,    sub_cat_id     INTEGER,    created_at     VARCHAR,    image          VARCHAR,    video          VARCHAR,    url            VARCHAR,    extra_data     VARCHAR);";
    public        String instructionColumn     = "instruction";
    public        String testTimeColumn        = "test_time";
    public        String testMarksColumn       = "test_marks";
    public        String questMarksColumn      = "quest_marks";
    public        String negativeMarkingColumn = "negative_marking";
    public        String isSyncColumn          = "is_sync";

    private String categoryListTable        = "category_list";
    protected String subCatNameColumn         = "sub_cat_name";
    /**
     * category_list has no primary key, so nothing in the schema stops duplicate cat_id and
     * sub_cat_id pairs.
     */
    private String createCategoryListTableSql= "CREATE TABLE IF NOT EXISTS category_list (    cat_id       INTEGER,    sub_cat_id   INTEGER,    sub_cat_name VARCHAR,    order_id     INTEGER);";
    private String subCategoryListTable        = "sub_category_list";
    private String isLeafCategoryColumn         = "is_leaf_category";
    private String isContentColumn                   = "is_content";
    /**
     * sub_category_list also has no key; saveSubCategory looks up the cat_id and sub_cat_id pair
     * itself to decide between update and insert.
     */
    private String createSubCategoryListTableSql= "CREATE TABLE IF NOT EXISTS sub_category_list (    cat_id       INTEGER,    sub_cat_id   INTEGER,    title VARCHAR,    image_path VARCHAR,    category_type   INTEGER DEFAULT 0,    ranking   INTEGER DEFAULT 0,    is_content   INTEGER DEFAULT 0,    is_leaf_category   INTEGER DEFAULT 0,    is_active   INTEGER DEFAULT 0,    language_id   INTEGER DEFAULT 0,    video_playlist_ids VARCHAR,    other_properties VARCHAR,    view_count   INTEGER DEFAULT 0,    updated_at VARCHAR);";

    /**
     * The first caller's context builds the helper; later contexts are ignored and the same
     * instance is returned.
     */
    public static NcertDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new NcertDatabase(context);
        }
        return instance;
    }


    /**
     * Opens ncertdb.sqlite at schema version 15; raising this number makes the framework call
     * onUpgrade with the stored version.
     */
    public NcertDatabase(Context context) {
        super(context, "ncertdb.sqlite", null, 15);
    }


    /**
     * Runs on every open before onCreate or onUpgrade, so foreign key enforcement is on for each
     * connection.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

        // enable foreign key constraints
        db.setForeignKeyConstraintsEnabled(true);
    }


    /**
     * Builds all eleven tables for a new install; a table added to the schema must be created here
     * and in a new onUpgrade case.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createBooksTableSql);
        db.execSQL(createDailyUpdatesTableSql);
        db.execSQL(createMainQuoteTableSql);
        db.execSQL(createNotificationTableSql);
        db.execSQL(createSubjectsTableSql);
        db.execSQL(createCategoryTableSql);
        db.execSQL(createResultTableSql);
        db.execSQL(createImportantInfoTableSql);
        db.execSQL(createCategoryListTableSql);
        db.execSQL(createSubCategoryListTableSql);
        db.execSQL(createHistoryTableSql);

    }


    /**
     * The cases have no break, so an install at version N runs every step from case N through case
     * 14. For example, an install at version 12 adds category.view_count, creates the history
     * table, then adds other_properties and ranking to subjects.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                // Cases 1 to 3 recreate every early table with IF NOT EXISTS, so tables that
                // already exist are left as they are.
                db.execSQL(createBooksTableSql);
                db.execSQL(createDailyUpdatesTableSql);
                db.execSQL(createMainQuoteTableSql);
                db.execSQL(createNotificationTableSql);
                db.execSQL(createSubjectsTableSql);
                db.execSQL(createCategoryTableSql);
                db.execSQL(createResultTableSql);
                db.execSQL(createImportantInfoTableSql);
            case 4:
                db.execSQL(createCategoryListTableSql);
                db.execSQL("ALTER TABLE result ADD COLUMN data VARCHAR");
            case 5:
                db.execSQL("ALTER TABLE books ADD COLUMN download_time INTEGER DEFAULT 0");
            case 6:
                // Runs once on any upgrade that starts at version 6 or below; it does not touch
                // this database.
                SupportUtil.migrateUserProfileSelfStudyToTopCoaching();
            case 7:
                // From here on each statement has its own try, so a table or column that already
                // exists (for example one just created by the full CREATE statements in cases 1 to
                // 3) only prints a stack trace and the following steps still run.
                try {
                    db.execSQL(createSubCategoryListTableSql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 8:
                try {
                    // download_path is already in createBooksTableSql, so this fails harmlessly
                    // for books tables created by case 1 to 3.
                    db.execSQL("ALTER TABLE books ADD COLUMN download_path VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 9:
                try {
                    db.execSQL("ALTER TABLE sub_category_list ADD COLUMN video_playlist_ids VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE sub_category_list ADD COLUMN other_properties VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 10:
                try {
                    db.execSQL("ALTER TABLE books ADD COLUMN base_url_prefix VARCHAR DEFAULT (null)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 11:
            try {
                // books.view_count is in the current books schema too, so this ALTER can fail on
                // tables created during the same upgrade; the catch lets the other view_count
                // columns still be added.
                db.execSQL("ALTER TABLE books ADD COLUMN view_count INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE "+subjectsTable+" ADD COLUMN view_count INTEGER DEFAULT 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE "+dailyUpdatesTable+" ADD COLUMN view_count INTEGER DEFAULT 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE "+subCategoryListTable+" ADD COLUMN view_count INTEGER DEFAULT 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            case 12:
                try {
                db.execSQL("ALTER TABLE category ADD COLUMN view_count INTEGER DEFAULT 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            case 13:
                try {
                db.execSQL(createHistoryTableSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            case 14:
                try {
                // These two columns make the subjects table match createSubjectsTableSql for
                // installs that predate them.
                db.execSQL("ALTER TABLE "+subjectsTable+" ADD COLUMN other_properties VARCHAR DEFAULT (null)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE "+subjectsTable+" ADD COLUMN ranking INTEGER DEFAULT 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks this helper for a writable handle; when that is null it replaces the singleton, but the
     * handle returned still comes from this helper's second getWritableDatabase call. Used by the
     * isOpen checks to replace a closed static handle.
     */
    private SQLiteDatabase reopenDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            instance = new NcertDatabase(AppInitApplication.getAppInstance());
        }
        return getWritableDatabase();
    }

    /**
     * Runs the callable inside one transaction on the static handle and sets that handle first, so
     * the callable's save calls (such as saveSubCategories, which has no open check) write through
     * it. Exceptions from the body or from opening are swallowed and the caller is not told.
     */
    public void runInTransaction(Callable<Void> callable) {
        try {
            database = getWritableDatabaseSafe();
            database.beginTransaction();
            callable.call();
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // A body that fails leaves none of its writes behind.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Like reopenDatabase, but returns the first handle as is, which can be null; runInTransaction
     * then fails on beginTransaction and its catch ends the work.
     */
    private SQLiteDatabase getWritableDatabaseSafe() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            instance = new NcertDatabase(AppInitApplication.getAppInstance());
        }
        return db;
    }


    /**
     * Saves each sub-category in list order through the static handle, with no open check, so it
     * is meant to run inside runInTransaction. A repeated sub-category id updates the row the
     * earlier entry inserted, so the last one wins.
     */
    public void saveSubCategories(int catId, List<Category> subCategoryList) {
        for (Category subCategory : subCategoryList) {
            saveSubCategory(catId, subCategory);
        }
    }

    private void saveSubCategory(int catId,Category subCategory) {
        // Built from two ints, e.g. catId 5 and category id 12 give "cat_id=5 AND sub_cat_id=12",
        // which identifies one row because the table has no key of its own.
        String whereClause = catIdColumn + "=" + catId + " AND " + subCatIdColumn + "=" + subCategory.getCategoryId();
        Cursor cursor = database.query(subCategoryListTable, null, whereClause
            , null, null, null, null);

        // Every column is written, so an update replaces all stored fields with the incoming ones.
        ContentValues values = new ContentValues();
        values.put(catIdColumn, catId);
        values.put(subCatIdColumn, subCategory.getCategoryId());
        values.put(titleColumn, subCategory.getTitle());
        values.put(imagePathColumn, subCategory.getImage());
        values.put(categoryTypeColumn, subCategory.getCategoryType());
        values.put(rankingColumn, subCategory.getRanking());
        values.put(isLeafCategoryColumn, subCategory.getLeafCategory());
        values.put(isContentColumn, subCategory.getContent());
        values.put(languageIdColumn, subCategory.getLanguageId());
        values.put(videoPlaylistIdsColumn, subCategory.getVideoPlaylistIds());
        values.put(otherPropertiesColumn, subCategory.getOtherProperties());
        values.put(viewCountColumn, subCategory.getViewCount());

        // An existing pair is updated in place; otherwise a new row is inserted and any insert
        // error is dropped.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            try {
                database.update(subCategoryListTable, values, whereClause, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                database.insertOrThrow(subCategoryListTable, null, values);
            } catch (Exception e) {
                // ignore
            }
        }
        if (cursor != null)
            cursor.close();

    }


    /**
     * Returns a new list, empty when the category has no stored children. The open check needs the
     * static handle to have been set already.
     */
    public ArrayList<Category> getSubCategories(int catId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }



        // Rows come back by ranking ascending; rows with equal ranking have no defined order.
        Cursor cursor = database.query(subCategoryListTable, null, catIdColumn + " = " + catId, null, null, null, rankingColumn + " ASC");

        ArrayList<Category> subCategories = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Category subCategory = new Category();
                subCategory.setCategoryId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                subCategory.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                subCategory.setImage(cursor.getString(cursor.getColumnIndex(imagePathColumn)));
                subCategory.setCategoryType(cursor.getInt(cursor.getColumnIndex(categoryTypeColumn)));
                subCategory.setRanking(cursor.getInt(cursor.getColumnIndex(rankingColumn)));
                subCategory.setLeafCategory(cursor.getInt(cursor.getColumnIndex(isLeafCategoryColumn)));
                subCategory.setContent(cursor.getInt(cursor.getColumnIndex(isContentColumn)));
                subCategory.setLanguageId(cursor.getInt(cursor.getColumnIndex(languageIdColumn)));
                subCategory.setVideoPlaylistIds(cursor.getString(cursor.getColumnIndex(videoPlaylistIdsColumn)));
                subCategory.setOtherProperties(cursor.getString(cursor.getColumnIndex(otherPropertiesColumn)));
                subCategory.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                // The raw count goes into viewCount and its formatted text into extraInfo, so both
                // stay in step.
                String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                subCategory.setExtraInfo(formattedViews);
                subCategories.add(subCategory);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return subCategories;
    }


    /**
     * Fills testResultList with the result rows matching whereClause (its values given in
     * whereArgs), newest id first. The list is cleared only when at least one row matches, so with
     * no rows the old contents stay.
     */
    public void loadTestResults(ArrayList<DetailInfo> testResultList, String whereClause, String... whereArgs) {
        Cursor cursor = database.query("result", null, whereClause, whereArgs, null, null, idColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                testResultList.clear();
                do {
                    DetailInfo testResult = new DetailInfo();
                    // Result columns map onto DetailInfo fields whose names differ: data becomes
                    // heading, cat_id parentId, id position, mock_test_id pageCount, total_que
                    // depth, skip_que total, correct_ans sequence and wrong_ans score.
                    testResult.setSubject(cursor.getString(cursor.getColumnIndex(titleColumn)));
                    testResult.setHeading(cursor.getString(cursor.getColumnIndex("data")));
                    testResult.setParentId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                    testResult.setPosition(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    testResult.setPageCount(cursor.getInt(cursor.getColumnIndex(mockTestIdColumn)));
                    testResult.setDepth(cursor.getInt(cursor.getColumnIndex(totalQueColumn)));
                    testResult.setTotal(cursor.getInt(cursor.getColumnIndex(skipQueColumn)));
                    testResult.setSequence(cursor.getInt(cursor.getColumnIndex(correctAnsColumn)));
                    testResult.setScore(cursor.getInt(cursor.getColumnIndex(wrongAnsColumn)));
                    String timeInit = cursor.getString(cursor.getColumnIndex(timeInitColumn));
                    String timeFinished = cursor.getString(cursor.getColumnIndex(timeFinishColumn));
                    // Duration is time_finish minus time_init in milliseconds, e.g. 1000000 and
                    // 1125000 give 125000, shown as "02 min, 05 sec"; both strings must parse as
                    // longs or the loop throws.
                    String timeTaken = timeTaken(Long.parseLong(timeFinished) - Long.parseLong(timeInit));
                    testResult.setChapter(timeTaken);
                    testResult.setTopic(getDate(Long.parseLong(timeInit)));
                    // time_finish keeps its default "0" until a test is finished, so that value
                    // marks the row as not completed.
                    boolean complete = timeFinished.equals("0") ? false : true;
                    testResult.setCompleted(complete);
                    testResultList.add(testResult);
                } while (cursor.moveToNext());
            }
        }
        assert cursor != null;

        cursor.close();
    }


    @Override
    public String removePadding(String str) {
        if (str != null) {
            if (str.contains("\r\n")) {
                str = str.replaceAll("\r\n", "");
            }
            if (str.contains("<p>")) {
                str = str.replaceAll("<p>", "").replaceAll("</p>", "");
            }
        }

        return str;
    }


    @Override
    public String timeTaken(long mills) {
        return String.format("%02d min, %02d sec", TimeUnit.MILLISECONDS.toMinutes(mills), TimeUnit.MILLISECONDS
                .toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills)));
    }


    /**
     * Reads the category rows under catId, newest id first, mapping id to videoId, cat_id to
     * sequence and status to level. The caller's list is replaced only when rows exist, so an
     * empty result leaves it unchanged.
     */
    public void loadCategories(boolean isSubjectFlag, int catId, List<VideoItem> videoItemList) {
        Cursor cursor = database.query("category", null, catIdColumn + " = " + catId, null, null, null, rowIdColumn + " DESC");

        List<VideoItem> list = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            list = new ArrayList<>(cursor.getCount());
            int count = 0;
            int subCount = 0;
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setVideoId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                videoItem.setSequence(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                videoItem.setLevel(cursor.getInt(cursor.getColumnIndex(statusColumn)));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                list.add(videoItem);
                // Trace: the first row has count 0 and subCount 0, so a placeholder with model id
                // 1 and the first row's id follows the first item and subCount becomes 1;
                // isFirstBatch is false after that, so n rows give n + 1 entries.
                if (count % 8 == 0 && isFirstBatch(isSubjectFlag, subCount)) {
                    ++subCount;
                    VideoItem subVideoItem = new VideoItem();
                    subVideoItem.setModelId(1);
                    subVideoItem.setVideoId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    list.add(subVideoItem);
                    count = 1;
                } else {
                    ++count;
                }
            } while (cursor.moveToNext());
        }
        if (list != null && list.size() > 0) {
            videoItemList.clear();
            videoItemList.addAll(list);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Same query and replace rule as loadCategories, but adds no placeholder and also fills the
     * view count and its formatted text in tags.
     */
    public void loadCategoriesWithViews(boolean isSubjectFlag, int catId, List<VideoItem> videoItemList) {
        Cursor cursor = database.query("category", null, catIdColumn + " = " + catId, null, null, null, rowIdColumn + " DESC");

        List<VideoItem> list = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            list = new ArrayList<>(cursor.getCount());
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setVideoId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                videoItem.setSequence(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                videoItem.setLevel(cursor.getInt(cursor.getColumnIndex(statusColumn)));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                videoItem.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                videoItem.setTags(formattedViews);
                list.add(videoItem);
            } while (cursor.moveToNext());
        }
        if (list != null && list.size() > 0) {
            videoItemList.clear();
            videoItemList.addAll(list);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Upserts by row id only: a stored row with the same id but another cat_id is updated and
     * moved under catId. Uses the static handle with no open check.
     */
    public void saveCategories(List<VideoItem> videoItemList, int catId) {
        ContentValues values;
        for (VideoItem videoItem : videoItemList) {
            values = new ContentValues();
            values.put(idColumn, videoItem.getVideoId());
            values.put(catIdColumn, catId);
            values.put(titleColumn, videoItem.getTitle());
            values.put(statusColumn, videoItem.getLevel());
            values.put(viewCountColumn, videoItem.getViewCount());

            // Holds the number of rows update changed, not a row id; 0 means the id is new and
            // triggers the insert.
            int rowId = 0;
            try {
                rowId = database.update("category", values, rowIdColumn + "=" + videoItem.getVideoId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rowId == 0) {
                try {
                    database.insert("category", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fills bookList with subjects of a class, then marks those whose pdf is in storage and
     * returns whether any was found. The two Boolean flags are unboxed in the if tests, so passing
     * null throws. Alias holds a 1-based count of real subjects; placeholders do not advance it.
     */
    public boolean loadBooks(Activity activity, boolean isSubjectFlag, ArrayList<Book> bookList, int classId, Boolean isDownloadMode, Boolean isDownloadedFlag, boolean orderByRanking, boolean showViewCount) {
        int index = 0;
        ArrayList<String> loadedList = new ArrayList<>();
        List<String> downloadedList = null;
        // The storage file list is read only when isDownloadedFlag is true; with it null, download
        // mode yields an empty list and no book is marked.
        if (isDownloadedFlag) {
            downloadedList = PDFFileUtil.getStorageFileList(activity);
        }

        // Download mode clears bookList first and keeps only subjects that have at least one book
        // whose pdf name is in storage.
        if (isDownloadMode) {
            bookList.clear();
            // Joins each subject of the class to its books, giving one row per book; a.* carries
            // the subject's id, title and status, so the id and title columns read below belong to
            // the subject.
            String subjectQuery = "SELECT a.*,b." + pdfColumn + " FROM " + subjectsTable + " a "
                    + "INNER JOIN " + booksTable + " b "
                    + "ON a." + rowIdColumn + "=b." + subjectIdColumn + " "
                    + "WHERE a." + classIdColumn + "=?";
            Cursor cursor = database.rawQuery(subjectQuery, new String[]{String.valueOf(classId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = 0;
                int subCount = 0;
                do {
                    if (downloadedList != null && downloadedList.size() > 0 && downloadedList.contains(cursor.getString(cursor.getColumnIndex(pdfColumn)))) {
                        // A subject with several stored books appears in several joined rows;
                        // checking its title against loadedList adds it once.
                        if (!loadedList.contains(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)))) {
                            Book book = new Book();
                            ++index;
                            book.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                            book.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                            String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                            book.setAnnotation(formattedViews);
                            book.setAlias("" + index);
                            book.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                            book.setIsContent(cursor.getInt(cursor.getColumnIndex(statusColumn)));
                            loadedList.add(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                            bookList.add(book);
                            // The placeholder after the first subject is added only when
                            // showViewCount is true, using the same count trace as loadCategories.
                            if (showViewCount) {
                                if (count % 8 == 0 && isFirstBatch(isSubjectFlag, subCount)) {
                                    ++subCount;
                                    Book subBook = new Book();
                                    subBook.setModelId(1);
                                    subBook.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                                    bookList.add(subBook);
                                    count = 1;
                                } else {
                                    ++count;
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // The normal branch appends to bookList without clearing it, so callers wanting a
            // fresh list must clear it themselves. Any exception is printed and leaves whatever
            // was already appended.
            try {
                // Ordered by ranking ascending when requested, otherwise by subject id.
                Cursor cursor = database.query(subjectsTable, null, classIdColumn + " = " + classId, null, null, null, orderByRanking ? rankingColumn + " ASC" : rowIdColumn);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int count = 0;
                    int subCount = 0;
                    do {
                        Book book = new Book();
                        ++index;
                        book.setAlias("" + index);
                        book.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                        book.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                        String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                        book.setAnnotation(formattedViews);
                        book.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                        book.setIsContent(cursor.getInt(cursor.getColumnIndex(statusColumn)));

                        book.setRanking(cursor.getInt(cursor.getColumnIndex(rankingColumn)));
                        book.setOtherProperties(cursor.getString(cursor.getColumnIndex(otherPropertiesColumn)));
                        bookList.add(book);
                        if (showViewCount) {
                            if (count % 8 == 0 && isFirstBatch(isSubjectFlag, subCount)) {
                                ++subCount;
                                Book subBook = new Book();
                                subBook.setModelId(1);
                                subBook.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                                bookList.add(subBook);
                                count = 1;
                            } else {
                                ++count;
                            }
                        }
                    } while (cursor.moveToNext());


                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs in both modes, so books listed by the normal branch are also marked from the same
        // storage list.
        return markDownloadedBooks(classId, downloadedList, bookList);
    }

    // Flags the listed books whose pdf is found in storage; returns true if any was found.
    private boolean markDownloadedBooks(int classId, List<String> downloadedList, ArrayList<Book> bookList) {
        // Repeats the subject-book join and, for each subject title first seen with a stored pdf,
        // marks the first list entry with that title (compared ignoring case). Entries with a null
        // or empty title are skipped. The return value is true as soon as any stored pdf is found,
        // even if no list entry matched its title; a null or empty storage list gives false.
        boolean hasDownloadedFiles = false;
        ArrayList<String> loadedList = new ArrayList<>();
        String subjectQuery = "SELECT a.*,b." + pdfColumn + " FROM " + subjectsTable + " a "
                + "INNER JOIN " + booksTable + " b "
                + "ON a." + rowIdColumn + "=b." + subjectIdColumn + " "
                + "WHERE a." + classIdColumn + "=?";
        Cursor cursor = database.rawQuery(subjectQuery, new String[]{String.valueOf(classId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                if (downloadedList != null && downloadedList.size() > 0 && downloadedList.contains(cursor.getString(cursor.getColumnIndex(pdfColumn)))) {
                    if (!loadedList.contains(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)))) {
                        loadedList.add(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                        for (Book book : bookList) {
                            if (!TextUtils.isEmpty(book.getTitle()) && book.getTitle().equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)))) {
                                book.setBookmarked(true);
                                break;
                            }
                        }
                        hasDownloadedFiles = true;
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasDownloadedFiles;
    }

    // Placeholder entries are only added while pageCount is below 1.
    private boolean isFirstBatch(boolean isFlag, int pageCount) {
        // Callers start subCount at 0 and increment it when a placeholder is added, so each load
        // adds at most one placeholder.
        return pageCount < 1;
    }


    /**
     * Upserts each subject by id under classId, writing every subject column, so an update
     * overwrites title, status, view count, ranking and extra properties.
     */
    public void saveSubjects(List<Book> bookList, int classId) {

        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ContentValues values;
        try {
            for (Book book : bookList) {
                values = new ContentValues();
                values.put(rowIdColumn, book.getBookId());
                values.put(subjectTitleColumn, book.getTitle());
                values.put(classIdColumn, classId);
                values.put(statusColumn, book.getIsContent());
                values.put(viewCountColumn, book.getViewCount());
                values.put(rankingColumn, book.getRanking());
                values.put(otherPropertiesColumn, book.getOtherProperties());

                int rowId = 0;
                try {
                    rowId = database.update(subjectsTable, values, rowIdColumn + "=" + book.getBookId(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rowId == 0) {
                    try {
                        database.insert(subjectsTable, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // The inner catches handle each row, so this outer catch only logs errors raised
            // outside them, such as from building the values.
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Upserts books by id under subjectId. The download columns (is_dwonload, download_path,
     * download_time) are not written, so refreshing the catalogue keeps a book's stored download
     * state.
     */
    public void saveBooks(List<Book> bookList, int subjectId) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            for (Book book : bookList) {
                values = new ContentValues();
                values.put(rowIdColumn, book.getBookId());
                values.put(subjectTitleColumn, book.getTitle());
                values.put(pdfColumn, book.getPdf());
                values.put(updatedAtColumn, book.getUpdatedAt());
                values.put(viewCountColumn, book.getViewCount());
                values.put(subjectIdColumn, subjectId);
                // The book's pdf path is stored in base_url_prefix; loadBooksForSubject reads it
                // back into the same field.
                values.put(baseUrlPrefixColumn,book.getPdfPath());

                int rowId = 0;
                try {
                    rowId = database.update(booksTable, values, rowIdColumn + "=" + book.getBookId(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rowId == 0) {
                    try {
                        // insertOrThrow raises on a failed insert, which the catch prints before
                        // moving on to the next book.
                        database.insertOrThrow(booksTable, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Replaces bookList with books of one subject, or with downloaded books across all subjects,
     * and returns true only when a storage list was read and held one of the pdfs. bookList is
     * cleared even when no rows match.
     */
    public boolean loadBooksForSubject(boolean isSubjectFlag, ArrayList<Book> bookList, int subjectId, boolean checkMode, boolean loadStorageFiles) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ArrayList<Book> modifyList = new ArrayList<>();
        Cursor cursor = null;
        // Without check mode every book of the subject is listed; in check mode subjectId 0
        // selects all books flagged as downloaded, any other id selects that subject's books and
        // keeps only the bookmarked ones.
        if (checkMode == false) {
            cursor = database.query(booksTable, null, subjectIdColumn + "=?", new String[]{"" + subjectId}, null, null, rowIdColumn + " DESC");
        } else {
            if (subjectId == 0) {
                cursor = database.query(booksTable, null, isDownloadedColumn + "=?", new String[]{"" + downloadedFlag}, null, null, rowIdColumn + " DESC");
            } else {
                cursor = database.query(booksTable, null, subjectIdColumn + "=?", new String[]{"" + subjectId}, null, null, rowIdColumn + " DESC");
            }
        }

        boolean hasDownloadedFiles = false;
        if (cursor != null && cursor.getCount() > 0) {
            int itemNo = 0;
            cursor.moveToFirst();
            List<String> downloadedList = null;
            if (loadStorageFiles) {
                downloadedList = PDFFileUtil.getStorageFileList(AppInitApplication.getAppInstance());
            }
            int count = 0;
            int subCount = 0;

            do {
                // Here the placeholder comes before the first book, carrying the first row's id.
                // In check mode it is added before filtering, so the result can be just the
                // placeholder when no book passes.
                if (count % 8 == 0 && isFirstBatch(isSubjectFlag, subCount)) {
                    ++subCount;
                    Book subBook = new Book();
                    subBook.setModelId(1);
                    subBook.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                    modifyList.add(subBook);
                    if (checkMode == true) {
                        subCount = 1;
                    }
                    count = 1;
                } else {
                    ++count;
                }
                // itemNo counts every row, including ones check mode later drops, so aliases can
                // skip numbers, e.g. with three rows and only the second kept its alias is "2".
                ++itemNo;
                Book book = new Book();
                book.setBookId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                book.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                book.setAnnotation(formattedViews);
                book.setAlias("" + itemNo);
                book.setTitle(cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                book.setPdf(cursor.getString(cursor.getColumnIndex(pdfColumn)));
                book.setPdfPath(cursor.getString(cursor.getColumnIndex(baseUrlPrefixColumn)));
                // For the all-downloaded listing the stored download path replaces the title.
                if (checkMode == true && subjectId == 0) {
                    book.setTitle(cursor.getString(cursor.getColumnIndex(downloadPathColumn)));
                }

                book.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAtColumn)));
                // A non-empty storage list decides the bookmark by pdf name; otherwise the stored
                // is_dwonload flag equal to 3 decides it.
                if (downloadedList != null && downloadedList.size() > 0) {
                    book.setBookmarked(downloadedList.contains(book.getPdf()));
                    if (hasDownloadedFiles == false && downloadedList.contains(book.getPdf())) {
                        hasDownloadedFiles = true;
                    }
                } else {
                    book.setBookmarked(cursor.getInt(cursor.getColumnIndex(isDownloadedColumn)) == 3 ? true : false);
                }

                if (checkMode == true) {
                    if (book.isBookmarked()) {
                        modifyList.add(book);
                    }
                } else {
                    modifyList.add(book);
                }
            } while (cursor.moveToNext());


            bookList.clear();
            bookList.addAll(modifyList);
        } else {
            bookList.clear();
        }
        if (cursor != null) {
            cursor.close();
        }

        return hasDownloadedFiles;
    }


    public String[] getPendingQuoteIds() {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        // Pending quotes are the stub rows saveQuoteIds writes with an empty hindi column; at most
        // 50 ids are read, newest first.
        Cursor cursor = database.query(mainQuoteTable, null, hindiColumn + " = ''", null, null, null, rowIdColumn + " DESC ", "50");

        // Stays null when nothing is pending, so callers must handle a null array rather than an
        // empty one.
        String[] quoteArray = null;
        if (cursor != null && cursor.getCount() > 0) {
            quoteArray = new String[cursor.getCount()];
            int count = 0;
            cursor.moveToFirst();
            do {
                quoteArray[count++] = "" + cursor.getInt(cursor.getColumnIndex(rowIdColumn));
            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }

        return quoteArray;
    }


    public int getFirstQuoteId() {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        // Reads every quote ordered by id ascending but uses only the first, giving the lowest id,
        // or 0 when the table is empty.
        Cursor cursor = database.query(mainQuoteTable, null, null, null, null, null, rowIdColumn + " ASC ");
        int quoteId = 0;
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            quoteId = cursor.getInt(cursor.getColumnIndex(rowIdColumn));
        }
        if (cursor != null) {
            cursor.close();
        }

        return quoteId;

    }


    /**
     * Inserts empty stub rows for the given ids so getPendingQuoteIds can report them until
     * updateQuotes fills them in.
     */
    public void saveQuoteIds(List<ItemRef> quoteIds) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            for (ItemRef quoteId : quoteIds) {
                values = new ContentValues();
                values.put(rowIdColumn, quoteId.getItemId());
                values.put(hindiColumn, "");
                values.put(englishColumn, "");
                values.put(modifyTimeColumn, "");

                // SQLiteDatabase.insert reports a conflict by returning -1 instead of throwing, so
                // an id already stored, filled or not, is left unchanged.
                database.insert(mainQuoteTable, null, values);
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Fills quote rows from the question objects: question text into hindi, option A into english,
     * the update time into modify_time. Once hindi is non-empty the row leaves the pending list
     * and loadQuotes shows it. An exception stops the loop; earlier items stay written.
     */
    public void updateQuotes(List<McqQuestion> mcqQuestionList) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            for (McqQuestion mcqQuestion : mcqQuestionList) {
                values = new ContentValues();
                values.put(rowIdColumn, mcqQuestion.getId());
                values.put(hindiColumn, mcqQuestion.getOptionQuestion());
                values.put(englishColumn, mcqQuestion.getOptionA());
                values.put(modifyTimeColumn, mcqQuestion.getUpdatedAt());

                int rowId = database.update(mainQuoteTable, values, rowIdColumn + "=" + mcqQuestion.getId(), null);
                if (rowId == 0) {
                    database.insert(mainQuoteTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    public void updatePdfDownloadTime(int itemId) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            values = new ContentValues();
            // Seconds since the epoch, cast to int to fit the column.
            long time = System.currentTimeMillis() / 1000;
            values.put(downloadTimeColumn, (int) time);
            // Update only: an id with no books row changes 0 rows, and that count is logged.
            int affectedRows = database.update(booksTable, values, rowIdColumn + "=" + itemId, null);
            Logger.e("updatePdfDownloadTime", "id - " + affectedRows);
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }

    /**
     * Sets where a book was saved and its download flag; passing downloadedFlag (3) makes
     * loadBooksForSubject treat the book as downloaded.
     */
    public void updatePdfDownloadPath(int itemId, String downloadPath, int is_downloaded) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            values = new ContentValues();
            values.put(downloadPathColumn, downloadPath);
            values.put(isDownloadedColumn, is_downloaded);
            int affectedRows = database.update(booksTable, values, rowIdColumn + "=" + itemId, null);
            Logger.e("updatePdfDownloadPath", "path-" + downloadPath + "id - %s" + affectedRows);
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }


    public void loadQuotes(ArrayList<PageInfo> quoteList) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ArrayList<PageInfo> modifyQuoteList = new ArrayList<>();
        // Only quotes whose text has been filled are listed, newest id first; the caller's list is
        // replaced only when there are rows.
        Cursor cursor = database.query(mainQuoteTable, null, hindiColumn + " != ''", null, null, null, rowIdColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                PageInfo pageInfo = new PageInfo();
                pageInfo.setIndex(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                // The two text columns are joined with no separator.
                String quote = cursor.getString(cursor.getColumnIndex(hindiColumn)) + cursor.getString(cursor.getColumnIndex(englishColumn));
                pageInfo.setName(quote);
                // String concatenation turns a null modify_time into the text "null".
                pageInfo.setLabel("" + cursor.getString(cursor.getColumnIndex(modifyTimeColumn)));
                modifyQuoteList.add(pageInfo);
            } while (cursor.moveToNext());

            quoteList.clear();
            quoteList.addAll(modifyQuoteList);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Adds a notification stamped with the current time; is_read takes its default of 0. An id
     * already in the table makes insert return -1 and keeps the old row.
     */
    public void insertNotification(int catId, int id, String title, int subCatId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put(catIdColumn, catId);
            values.put(idColumn, id);
            values.put(titleColumn, "" + title);
            values.put(updatedAtAltColumn, SupportUtil.TodayTime());
            values.put(subCatIdColumn, subCatId);
            database.insert(notificationTable, null, values);
            Log.e(logTag, "sussfully inserted row");
        } catch (Exception e) {
            Log.e(logTag, "" + e);
        }

    }


    public void loadNotifications(ArrayList<ViewState> viewStateList) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        Cursor cursor = database.query(notificationTable, null, null, null, null, null, idColumn + " DESC");
        ArrayList<ViewState> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ViewState viewState = new ViewState();
                viewState.setHeight(cursor.getInt(cursor.getColumnIndex(idColumn)));
                viewState.setWidth(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                // Notification columns map onto ViewState: id to height, cat_id to width, is_read
                // to visible, title to label and updated_at to tag.
                viewState.setVisible(cursor.getInt(cursor.getColumnIndex(isReadColumn)) == 0 ? false : true);
                viewState.setLabel(cursor.getString(cursor.getColumnIndex(titleColumn)));
                viewState.setTag(cursor.getString(cursor.getColumnIndex(updatedAtAltColumn)));
                list.add(viewState);
            } while (cursor.moveToNext());
            viewStateList.clear();
            viewStateList.addAll(list);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Upserts daily updates by id; the fav column is not written, so favourite and hidden marks
     * survive a refresh and new rows start at 0. An exception stops the remaining items.
     */
    public void saveDailyUpdates(List<ContentItem> contentItemList) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            for (ContentItem contentItem : contentItemList) {
                ContentValues values = new ContentValues();
                values.put(rowIdColumn, contentItem.getId());
                values.put(viewCountColumn, contentItem.getViewCount());
                // The item's category id is kept in the status column, which loadDailyUpdates
                // filters on and reads back as the category id.
                values.put(statusColumn, contentItem.getCategoryId());
                // Concatenation with "" stores a null field as the text "null".
                values.put(titleColumn, "" + contentItem.getTitle());
                values.put(desColumn, "" + contentItem.getDescription());
                values.put(updateAtColumn, "" + contentItem.getUpdatedAt());
                values.put(imagePathColumn, "" + contentItem.getImage());

                int rowId = database.update(dailyUpdatesTable, values, rowIdColumn + "=" + contentItem.getId(), null);
                if (rowId == 0) {
                    database.insert(dailyUpdatesTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "" + e);
        }
    }


    public void loadDailyUpdates(boolean isSubjectFlag, ArrayList<ContentItem> contentItemList, int fav, String status) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        Cursor cursor;
        // fav 1 lists only favourites and ignores status; any other value lists everything not
        // hidden (fav 2) within the given statuses.
        if (fav == 1) {
            cursor = database.query(dailyUpdatesTable, null, favColumn + " = " + fav, null, null, null, idColumn + " DESC");
        } else {
            // status is inserted into the SQL as written, so it must be a comma-separated list of
            // numbers, e.g. "3,7" gives "fav != 2 AND status IN (3,7)".
            String whereClause = favColumn + " != 2" + " AND " + statusColumn + " IN (" + status + ")";
            // When status equals the full id list from SupportUtil, ignoring case, the status
            // filter is dropped and only hidden rows are excluded.
            if (TextUtils.isEmpty(status) == false && status.equalsIgnoreCase(SupportUtil.getDailyUpdateIds())) {
                whereClause = favColumn + " != 2";
            }
            cursor = database.query(dailyUpdatesTable, null, whereClause, null, null, null, idColumn + " DESC");
        }
        ArrayList<ContentItem> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = 0;
            int subCount = 0;
            do {
                ContentItem contentItem = new ContentItem();
                contentItem.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                contentItem.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                contentItem.setExtraData(formattedViews);
                contentItem.setCategoryId(cursor.getInt(cursor.getColumnIndex(statusColumn)));
                // The fav value is handed back through sortIndex.
                contentItem.setSortIndex(cursor.getInt(cursor.getColumnIndex(favColumn)));
                contentItem.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                contentItem.setDescription(cursor.getString(cursor.getColumnIndex(desColumn)));
                contentItem.setUpdatedAt(SupportUtil.convertTime("" + cursor.getString(cursor.getColumnIndex(updateAtColumn))));
                contentItem.setImage(cursor.getString(cursor.getColumnIndex(imagePathColumn)));
                list.add(contentItem);
                // Same single placeholder trace as loadCategories: it follows the first item.
                if (count % 8 == 0 && isFirstBatch(isSubjectFlag, subCount)) {
                    ++subCount;
                    ContentItem subContentItem = new ContentItem();
                    subContentItem.setModelId(1);
                    subContentItem.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    list.add(subContentItem);
                    count = 1;
                } else {
                    ++count;
                }

            } while (cursor.moveToNext());
            contentItemList.clear();
            contentItemList.addAll(list);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Deletes the notification and hides the daily update with the same id by setting fav to 2,
     * which loadDailyUpdates excludes. Always returns true.
     */
    public boolean deleteNotification(int itemId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        database.delete(notificationTable, rowIdColumn + "=" + itemId, null);
        updateDailyUpdateFav(2, itemId);
        return true;
    }

    /**
     * Fills the caller's item from the daily update with this id; without a matching row the item
     * is left as passed.
     */
    public void loadDailyUpdate(ContentItem item, int itemId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        // Opening an update first marks the notification with the same id as read.
        markNotificationRead(itemId);
        Cursor cursor = database.query(dailyUpdatesTable, null, rowIdColumn + " = " + itemId, null, null, null, idColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                item.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                item.setViewCount(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                String formattedViews = getFormattedViews(cursor.getInt(cursor.getColumnIndex(viewCountColumn)));
                item.setExtraData(formattedViews);
                item.setSortIndex(cursor.getInt(cursor.getColumnIndex(favColumn)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                item.setDescription(cursor.getString(cursor.getColumnIndex(desColumn)));
                item.setUpdatedAt(SupportUtil.convertTime("" + cursor.getString(cursor.getColumnIndex(updateAtColumn))));
                item.setImage(cursor.getString(cursor.getColumnIndex(imagePathColumn)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * fav values used by this class: 0 by default, 1 for favourites listed by loadDailyUpdates, 2
     * for items hidden by deleteNotification.
     */
    public void updateDailyUpdateFav(int fav, int id) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(favColumn, fav);
        database.update(dailyUpdatesTable, values, idColumn + "=" + id, null);
    }


    /**
     * Setting 1 makes the row appear in loadImportantInfo's favourites listing.
     */
    public void updateImportantInfoFav(int fav, int id) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(favColumn, fav);
        database.update(importantInfoTable, values, idColumn + "=" + id, null);
    }

    /**
     * Sets is_read to 1, which loadNotifications reports as visible.
     */
    private void markNotificationRead(int notificationId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(isReadColumn, 1);
        database.update(notificationTable, values, idColumn + "=" + notificationId, null);
    }

    /**
     * Upserts important info by id; fav is not written, so favourite marks set by
     * updateImportantInfoFav survive a refresh. An exception stops the remaining items.
     */
    public void saveImportantInfo(List<McqQuestion> mcqQuestionList) {
        ContentValues values;
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        try {
            for (McqQuestion mcqQuestion : mcqQuestionList) {
                values = new ContentValues();
                values.put(rowIdColumn, mcqQuestion.getId());
                values.put(catIdColumn, mcqQuestion.getCategoryId());
                values.put(titleColumn, mcqQuestion.getTitle());
                values.put(descriptionColumn, mcqQuestion.getDescription());
                values.put(updatedAtColumn, mcqQuestion.getUpdatedAt());

                int rowId = database.update(importantInfoTable, values, rowIdColumn + "=" + mcqQuestion.getId(), null);
                if (rowId == 0) {
                    database.insert(importantInfoTable, null, values);
                }
            }
        } catch (Exception e) {
            Log.i(logTag, "" + e.getMessage());
        }
    }


    /**
     * Returns the description for the id, or "" when no row matches; a matched row with a null
     * description returns null.
     */
    public String getImportantInfoDescription(int itemId) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }
        String info = "";
        // Rows with an empty title are skipped, and so are rows with a null title, since comparing
        // NULL to '' is not true in SQLite.
        Cursor cursor = database.query(importantInfoTable, null, subjectTitleColumn + " != '' AND " + rowIdColumn + "=" + itemId, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            info = cursor.getString(cursor.getColumnIndex(descriptionColumn));
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }


    public void loadImportantInfo(ArrayList<McqQuestion> mcqQuestionList, int catId, boolean isFavItem) {
        if (database.isOpen() == false) {
            database = reopenDatabase();
        }

        ArrayList<McqQuestion> list = new ArrayList<>();
        Cursor cursor;
        // Both listings skip rows with an empty title and order by id descending; the favourite
        // listing also requires fav 1.
        if (isFavItem == false) {
            cursor = database.query(importantInfoTable, null, subjectTitleColumn + " != '' AND " + catIdColumn + "=" + catId, null, null, null, rowIdColumn + " DESC");
        } else {
            cursor = database.query(importantInfoTable, null, subjectTitleColumn + " != '' AND " + catIdColumn + "=" + catId + " AND " + favColumn + "= 1", null, null, null, rowIdColumn + " DESC");
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                McqQuestion question = new McqQuestion();
                question.setId(cursor.getInt(cursor.getColumnIndex(rowIdColumn)));
                question.setCategoryId(cursor.getInt(cursor.getColumnIndex(catIdColumn)));
                // The fav value is handed back through selectedOption.
                question.setSelectedOption(cursor.getInt(cursor.getColumnIndex(favColumn)));
                question.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                // Concatenation turns a null title into the text "null".
                question.setTitle("" + cursor.getString(cursor.getColumnIndex(subjectTitleColumn)));
                question.setUpdatedAt(SupportUtil.convertTime("" + cursor.getString(cursor.getColumnIndex(updatedAtColumn))));
                list.add(question);
            } while (cursor.moveToNext());
            mcqQuestionList.clear();
            mcqQuestionList.addAll(list);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}
