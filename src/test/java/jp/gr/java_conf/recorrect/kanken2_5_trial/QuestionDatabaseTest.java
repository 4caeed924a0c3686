/*
 * Checks the question database against the raw data file. A first launch must load every row into
 * its table, and a launch with KEY_CREATEDB already set must load only rows numbered 100 and up.
 * The mark operations must change only the rows of the targeted position. Each test starts
 * MainActivity through Host, which runs AsyncTasks at once, so loading has finished before the
 * assertions. column opens its own connection to read the stored rows directly.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREF_KEY, Context.MODE_PRIVATE);

    /** The numbers of the data file's rows of that table, from that number on. */
    private List<String> fileRows(String table, int from) throws Exception {
        List<String> numbers = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.questions), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] item = line.split("\t");
            if (item[1].equals(table) && Integer.parseInt(item[0]) >= from) numbers.add(item[0]);
        }
        return numbers;
    }

    private List<String> column(String sql) {
        // Flag 0 is OPEN_READWRITE; the file must already exist at the app's database path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DB_NAME).getPath(), null, 0);
        List<String> values = new ArrayList<>();
        // getString returns null for a NULL column, which prints as "null" in the expected lists.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        db.close();
        return values;
    }

    @Test
    public void firstLaunchLoadsEveryRowTableByTable() throws Exception {
        new Host().start(MainActivity.class);

        assertTrue(prefs.getBoolean(MainActivity.KEY_CREATEDB, false));
        for (String table : DBAdapter.TABLES) {
            assertEquals(table, fileRows(table, 0), column("SELECT _id FROM " + table + " ORDER BY _id"));
        }
    }

    @Test
    public void updateLoadsOnlyTheRowsFrom100() throws Exception {
        // commit writes synchronously, so the flag is stored before the launch reads it.
        prefs.edit().putBoolean(MainActivity.KEY_CREATEDB, true).commit();

        new Host().start(MainActivity.class);

        assertTrue(prefs.getBoolean(MainActivity.KEY_UPDATE1_0_8, false));
        for (String table : DBAdapter.TABLES) {
            assertEquals(table, fileRows(table, 100), column("SELECT _id FROM " + table + " ORDER BY _id"));
        }
    }

    @Test
    public void judgeRoundAndTestMarks() {
        new Host().start(MainActivity.class);
        DBAdapter program = new DBAdapter(context, "program").open();
        // Rows 1 and 2 belong to position 0, 0, 読み, as the next assertion shows; the third row of
        // that position is left unanswered.
        program.setProvisional(1, true);
        program.setProvisional(2, false);

        program.replaceJudge("0", "0", "読み");
        assertEquals("[1, 0, null]", column("SELECT judge FROM program WHERE day = 0 AND ord = 0 ORDER BY _id").toString());
        program.deleteJudge("0", "0", "読み");
        assertEquals("[null, null, null]", column("SELECT judge FROM program WHERE day = 0 AND ord = 0").toString());

        // Row 4 is in position 0, 1, 部首, which later gives that position one right mark.
        program.setProvisional(4, true);
        program.replaceJudge("0", "0", "読み");
        program.replaceJudge("0", "1", "部首");
        // Clears judge in every row but leaves provisional, which is why the mark of row 4 still
        // counts below.
        program.deleteAllJudge();
        assertEquals("[]", column("SELECT judge FROM program WHERE judge IS NOT NULL").toString());

        // setRound takes the position back to 0%, leaving the others' marks
        program.setRound("0", "0", "読み");
        // Both counts are zero because setRound cleared provisional for the whole position.
        assertEquals(0, program.getProvisionalCorrect("0", "0", "読み").getCount() + program.getIncorrect("0", "0", "読み").getCount());
        assertEquals(1, program.getProvisionalCorrect("0", "1", "部首").getCount());
        assertEquals("[1, 1, 1]", column("SELECT round FROM program WHERE day = 0 AND ord = 0").toString());
        program.unsetRound("0", "0", "読み");
        assertEquals("[]", column("SELECT round FROM program WHERE round = 1").toString());
        program.close();

        DBAdapter test = new DBAdapter(context, "test").open();
        test.setProvisional(35, true);
        test.setProvisional(36, false);
        // Both marks are cleared, the right one and the wrong one.
        test.resetTest();
        assertEquals("[]", column("SELECT _id FROM test WHERE provisional IS NOT NULL").toString());
        test.close();
    }
}
