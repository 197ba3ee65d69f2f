/*
 * Defines the SQLite schema for categories, questions, bookmarks, tests, results, statistics and
 * test history, and brings older databases up to it. The database name and version are read from
 * MCQPreferences, with a fixed name and MCQConstant.DATABASE_VERSION as fallbacks. onCreate
 * creates all seven tables, and onUpgrade runs each migration step from the old version onward.
 * Both end with a check that the question table has the opt_e column. Table and column names live
 * in instance fields, which subclasses such as TestQueryHelper use to build their queries.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.helper.util.BaseDatabaseHelper;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQPreferences;

public class McqDatabaseHelper extends BaseDatabaseHelper {

    /**
     * Static and shared across every helper instance; nothing assigns or reads it, the queries use
     * the database opened by runInTransaction.
     */
    static SQLiteDatabase db;
    /**
     * These names are declared above the CREATE strings because those initializers read them while
     * the object is constructed.
     */
    String statisticsTable = "statistics_list";
    String testHistoryTable = "mcq_test_history";
    String bookmarkTable = "mcq_bookmark_list";
    String mcqListTable = "mcq_list";
    String testListTable = "mcq_test_list";
    String categoryTable = "category_list";
    String resultTable = "result";
    /**
     * A single name is shared by both CREATE statements and the migrateMcqTable check, so a rename
     * stays consistent.
     */
    String optEColumn = "opt_e";
    String catIdColumn = "cat_id";
    public String viewCountColumn = "view_count";
    Context context;

    /**
     * No primary key is declared, so the schema allows repeated cat_id and sub_cat_id pairs.
     */
    private final String createCategoryTableSql = "CREATE TABLE IF NOT EXISTS " + categoryTable +
            " ("
            + "    cat_id       INTEGER,"
            + "    sub_cat_id   INTEGER,"
            + "    ranking      INTEGER DEFAULT (0),"
            + "    categoryType INTEGER DEFAULT (0),"
            + "    raw_data     VARCHAR ,"
            + "    sub_cat_name VARCHAR ,"
            + "    image VARCHAR,"
            + "    view_count INTEGER DEFAULT (0),"
            + "    other_properties     VARCHAR ,"
            + "    order_id     INTEGER"
            + ");";

    private final String createMcqTableSql = "CREATE TABLE IF NOT EXISTS " + mcqListTable +

            " ("
            + "    id           INTEGER,"
            + "    description  VARCHAR,"
            + "    direction    VARCHAR,"
            + "    que          VARCHAR,"
            + "    opt_a        VARCHAR,"
            + "    opt_b        VARCHAR,"
            + "    opt_c        VARCHAR,"
            + "    opt_d        VARCHAR,"
            + "    " + optEColumn + "        VARCHAR,"
            + "    ans          VARCHAR,"
            + "    mock_test_id INTEGER,"
            + "    cat_id       INTEGER,"
            + "    sub_cat_id   INTEGER"
            + ");";

    private final String createStatisticsTableSql = "CREATE TABLE IF NOT EXISTS " + statisticsTable +

            " ("
            + "    mock_test_id INTEGER,"
            + "    cat_id       INTEGER,"
            + "    sub_cat_id   INTEGER,"
            + "    test_type    INTEGER,"
            + "    stats_json   VARCHAR"
            + ");";

    /**
     * Already contains sub_cat_name, so a database that gets this table from step 29 fails the
     * sub_cat_name ALTER in step 30; that failure is caught.
     */
    private final String createTestHistoryTableSql = "CREATE TABLE IF NOT EXISTS " + testHistoryTable +

            " ("
            + "    auto_id        INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    mock_test_id   INTEGER,"
            + "    title          VARCHAR,"
            + "    cat_id         INTEGER,"
            + "    sub_cat_id     INTEGER,"
            + "    sub_cat_name   VARCHAR,"
            + "    item_state     VARCHAR,"
            + "    is_solution    INTEGER DEFAULT (0),"
            + "    view_count     INTEGER DEFAULT (0),"
            + "    json_data      VARCHAR,"
            + "    created_at     VARCHAR"
            + ");";

    private final String createBookmarkTableSql = "CREATE TABLE IF NOT EXISTS " + bookmarkTable +

            " ("
            + "    auto_id      INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    id           INTEGER,"
            + "    description  VARCHAR,"
            + "    direction    VARCHAR,"
            + "    que          VARCHAR,"
            + "    opt_a        VARCHAR,"
            + "    opt_b        VARCHAR,"
            + "    opt_c        VARCHAR,"
            + "    opt_d        VARCHAR,"
            + "    " + optEColumn + "        VARCHAR,"
            + "    ans          VARCHAR,"
            + "    mock_test_id INTEGER,"
            + "    cat_id       INTEGER,"
            + "    date         VARCHAR,"
            + "    sub_cat_id   INTEGER"
            + ");";

    private final String createTestListTableSql = "CREATE TABLE IF NOT EXISTS " + testListTable +

            " ("
            + "    id            INTEGER,"
            + "    sub_cat_id    INTEGER,"
            + "    title         VARCHAR,"
            + "    is_downloaded INTEGER DEFAULT (0),"
            + "    is_attempted  INTEGER DEFAULT (0),"
            + "    is_sync       INTEGER DEFAULT (0),"
            + "    instruction   VARCHAR,"
            + "    test_time     VARCHAR,"
            + "    test_marks    VARCHAR,"
            + "    quest_marks   VARCHAR,"
            + "    negative_marking VARCHAR,"
            + "    view_count       INTEGER DEFAULT (0),"
            + "    is_test_category INTEGER DEFAULT (0),"
            + "    cat_id        INTEGER"
            + ");";

    /**
     * time_finish has text affinity with default 0, so an attempt that never finished holds "0";
     * TestQueryHelper skips such rows.
     */
    private final String createResultTableSql = "CREATE TABLE IF NOT EXISTS " + resultTable
            + " ("
            + "    id           INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    title        VARCHAR,"
            + "    data         VARCHAR,"
            + "    cat_id       INTEGER,"
            + "    sub_cat_id   INTEGER DEFAULT (0),"
            + "    total_que    INTEGER,"
            + "    skip_que     INTEGER,"
            + "    correct_ans  INTEGER,"
            + "    wrong_ans    INTEGER,"
            + "    time_init    VARCHAR,"
            + "    time_finish  VARCHAR DEFAULT (0),"
            + "    mock_test_id INTEGER"
            + ");";

    /**
     * The name and version come from preferences when present, otherwise from the fallbacks given
     * here.
     */
    public McqDatabaseHelper(Context context) {
        super(context, MCQPreferences.getString(context, "DB_NAME", "mcq.sdk.database"), null, MCQPreferences.getInt(context, "DB_VERSION", MCQConstant.DATABASE_VERSION));
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each statement uses IF NOT EXISTS, so running it against existing tables does not fail.
        sqLiteDatabase.execSQL(createCategoryTableSql);
        sqLiteDatabase.execSQL(createMcqTableSql);
        sqLiteDatabase.execSQL(createBookmarkTableSql);
        sqLiteDatabase.execSQL(createTestListTableSql);
        sqLiteDatabase.execSQL(createResultTableSql);
        sqLiteDatabase.execSQL(createStatisticsTableSql);
        sqLiteDatabase.execSQL(createTestHistoryTableSql);

        // The table was just created with opt_e, so on a fresh database this check finds the
        // column and leaves the table as it is.
        migrateMcqTable(sqLiteDatabase);
    }

    // Recreates the mcq table when it lacks the opt_e column.
    private void migrateMcqTable(SQLiteDatabase db) {
        // Only the column names of the cursor are read; the rows themselves are never visited.
        Cursor cursor = db.query(mcqListTable, null, null, null, null, null, null);
        String oColumns[] = cursor.getColumnNames();
        boolean isOptEMissing = true;
        for (String column : oColumns) {
            // The match ignores case, so a column named OPT_E also counts as present.
            if (column.equalsIgnoreCase(optEColumn)) {
                isOptEMissing = false;
                break;
            }
        }
        if (isOptEMissing) {
            // Dropping the table deletes every stored question before the table is recreated with
            // opt_e.
            db.execSQL("DROP TABLE IF EXISTS " + mcqListTable);
            db.execSQL(createMcqTableSql);
        }
        cursor.close();
    }

    // Cases fall through so that every later migration step runs as well.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                try {
                    // IF NOT EXISTS makes this harmless when a bookmark table is already present.
                    db.execSQL(createBookmarkTableSql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 18:
                try {
                    // ADD COLUMN fails if the column already exists; the catch lets the chain
                    // continue to the later steps.
                    db.execSQL("ALTER TABLE " + resultTable + " ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 19:
            case 20:
            case 21:
                try {
                    // Starting from 18, both this ALTER and the one above run; the second throws
                    // for a duplicate column and is caught.
                    db.execSQL("ALTER TABLE " + resultTable + " ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                try {
                    // Only SQLException is caught here, unlike the neighbouring steps, so any
                    // other exception type would leave onUpgrade.
                    db.execSQL("ALTER TABLE " + categoryTable + " ADD COLUMN view_count INTEGER DEFAULT (0)");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE " + categoryTable + " ADD COLUMN  other_properties VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE " + testListTable + " ADD COLUMN view_count INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 28:
                try {
                    // is_test_category is also part of the current CREATE, so on a table created
                    // with it this ALTER fails and is caught.
                    db.execSQL("ALTER TABLE " + testListTable + " ADD COLUMN is_test_category INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Statistics tables first appear in databases upgraded from version 28 or
                    // below.
                    db.execSQL(createStatisticsTableSql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
           case 29:
                try {
                    db.execSQL(createTestHistoryTableSql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 30:
                try {
                    // This only succeeds on history tables created before sub_cat_name was part of
                    // the schema.
                    db.execSQL("ALTER TABLE " + testHistoryTable + " ADD COLUMN sub_cat_name VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Version 30 was the last step; a database at 31 or above falls to default, and
                // only the opt_e check below runs.
                break;
            default:
                break;
        }
        // Wrapped like the steps above, so a database without the mcq table still upgrades.
        try {
            migrateMcqTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
