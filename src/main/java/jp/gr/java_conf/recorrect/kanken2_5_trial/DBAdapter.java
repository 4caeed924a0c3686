/*
 * Wraps one of three tables of identical shape and answers queries by position, which is the
 * triple of day, ord and genre. open must be called before any query or update, because db stays
 * null until then. close releases the helper's connection. Marks move in stages: setProvisional
 * writes one question's mark, replaceJudge copies provisional into judge for a whole position, and
 * setRound clears provisional so a position starts again from 0%.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Questions of one table ("program", "genre" or "test"). Each row is a question at a position
 * (day, ord, genre). provisional holds the last mark: 1 right, 0 wrong, NULL not answered yet.
 * judge holds the marks recorded by the result screen, round whether the position is the one to
 * study.
 */
public class DBAdapter {

    public static final String DB_NAME = "kanken.db";
    /**
     * onUpgrade does nothing, so raising this number would not change the tables of an existing
     * database.
     */
    private static final int DB_VERSION = 1;

    /**
     * These names are used both to create the tables and, through the data file's second field, as
     * insert targets in CreateDB.
     */
    public static final String[] TABLES = {"program", "genre", "test"};

    // 位置を指定する条件
    private static final String POSITION = "day = ? AND ord = ? AND genre = ?";

    private final DatabaseHelper helper;
    private final String table;
    /**
     * Null until open is called.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context context, String table) {
        this.helper = new DatabaseHelper(context);
        this.table = table;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                // Every table gets the same columns. round starts at 0 and provisional and judge
                // start as NULL.
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, day INTEGER, ord INTEGER,"
                        + " genre TEXT, question TEXT, answer TEXT, wall INTEGER, provisional INTEGER,"
                        + " judge INTEGER, round INTEGER DEFAULT 0)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    // 位置の全問題
    public Cursor getData(String day, String order, String genre) {
        // The arguments are strings, but INTEGER column affinity makes "0" match the stored 0.
        // Rows come back in _id order.
        return db.query(table, null, POSITION, new String[]{day, order, genre}, null, null, "_id");
    }

    // 位置の正解した問題
    public Cursor getProvisionalCorrect(String day, String order, String genre) {
        return db.query(table, null, POSITION + " AND provisional = 1", new String[]{day, order, genre},
                null, null, "_id");
    }

    // 位置の不正解の問題
    public Cursor getIncorrect(String day, String order, String genre) {
        return db.query(table, null, POSITION + " AND provisional = 0", new String[]{day, order, genre},
                null, null, "_id");
    }

    // 位置のまだ正解していない問題（出題用）
    public Cursor getNotCorrect(String day, String order, String genre) {
        // In SQL, provisional = 0 is not true for NULL, so the IS NULL test is what includes
        // questions not answered yet.
        return db.query(table, null, POSITION + " AND (provisional IS NULL OR provisional = 0)",
                new String[]{day, order, genre}, null, null, "_id");
    }

    // 解答の正誤を記録
    public void setProvisional(long id, boolean correct) {
        // Overwrites any earlier mark, so only the latest answer to a question counts.
        db.execSQL("UPDATE " + table + " SET provisional = ? WHERE _id = ?", new Object[]{correct ? 1 : 0, id});
    }

    // 正解割合の壁（％）
    public String getWall(String day, String order, String genre) {
        // If the position has no rows, stringForQuery throws instead of returning null.
        return DatabaseUtils.stringForQuery(db, "SELECT wall FROM " + table + " WHERE " + POSITION + " LIMIT 1",
                new String[]{day, order, genre});
    }

    // プログラムの位置のジャンル
    public String getGenre(String day, String order) {
        return DatabaseUtils.stringForQuery(db, "SELECT genre FROM " + table + " WHERE day = ? AND ord = ? LIMIT 1",
                new String[]{day, order});
    }

    // その日のオーダー数
    public int getOrderCount(String day) {
        // Counts distinct ord values on that day; with the data used in ProgramDescriptionTest,
        // day 0 gives 2.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(DISTINCT ord) FROM " + table + " WHERE day = ?",
                new String[]{day});
    }

    // プログラムの日数
    public int getDayCount() {
        // Counts distinct days over the whole table, not per genre.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(DISTINCT day) FROM " + table, null);
    }

    // 今回の正誤を判定として記録
    public void replaceJudge(String day, String order, String genre) {
        // A NULL provisional is copied as NULL, so questions not answered yet leave judge empty.
        // Example: marks 1, 0 and NULL become judge 1, 0 and NULL.
        db.execSQL("UPDATE " + table + " SET judge = provisional WHERE " + POSITION, new Object[]{day, order, genre});
    }

    public void deleteJudge(String day, String order, String genre) {
        db.execSQL("UPDATE " + table + " SET judge = NULL WHERE " + POSITION, new Object[]{day, order, genre});
    }

    public void deleteAllJudge() {
        db.execSQL("UPDATE " + table + " SET judge = NULL");
    }

    // 学習する位置にして、0％から始める
    public void setRound(String day, String order, String genre) {
        // Clearing provisional in the same update means both getProvisionalCorrect and
        // getIncorrect then return no rows for the position.
        db.execSQL("UPDATE " + table + " SET round = 1, provisional = NULL WHERE " + POSITION,
                new Object[]{day, order, genre});
    }

    public void unsetRound(String day, String order, String genre) {
        db.execSQL("UPDATE " + table + " SET round = 0 WHERE " + POSITION, new Object[]{day, order, genre});
    }

    // 模擬テストの解答をすべて消去
    public void resetTest() {
        // Always targets the test table, whichever table this adapter was built for.
        db.execSQL("UPDATE test SET provisional = NULL");
    }
}
