/*
 * Drives the question screens end to end under Robolectric through Host, which taps views by id
 * name, answers with one true/false per question and reads the screen as text. The genre drill and
 * the day-by-day program are each played through several rounds. The checks cover the result
 * screen's score and buttons, the preferences and database rows the program leaves, and the pixels
 * the memo pad draws.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class QuestionDisplayTest {

    /**
     * Checks that the top screen is ResultActivity and that its text holds score. Each of the four
     * result buttons must be found exactly when its id name is in shown, so a missing button and
     * an extra button both fail.
     */
    private static void assertResult(Host host, String score, String... shown) {
        assertEquals(ResultActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains(score));
        String[] buttons = {"result_next", "result_retry", "result_returntop", "result_return"};
        for (String button : buttons) {
            assertEquals(button, java.util.Arrays.asList(shown).contains(button), host.find(button) != null);
        }
    }

    @Test
    public void genreDrillClimbsTo100AndStartsAgain() throws Exception {
        Host host = new Host().start(MainActivity.class).tap("top_genreButton").tap("genre_yomiButton");
        host.answer(true, true, true);
        assertResult(host, "3 / 3 問 | 正解割合 | 100%", "result_return");
        host.tap("result_return");
        TextView yomi = host.top().findViewById(R.id.genre_yomiProgress);
        // After a full 100% round, returning shows the yomi progress reset to 0% in red, so a
        // finished drill starts over instead of staying at 100%.
        assertEquals("0%", yomi.getText().toString());
        assertEquals(Color.RED, yomi.getCurrentTextColor());

        host.tap("genre_yomiButton").answer(true, false, true);
        // Two right out of three is 66.6%, which is shown truncated as 66%.
        assertResult(host, "2 / 3 問 | 正解割合 | 66%", "result_return");
        host.tap("result_return").tap("genre_yomiButton");
        // The next round shows the missed question again. One correct answer then gives 3 / 3, so
        // the two earlier right answers carry over.
        assertTrue(host.describe().contains("愚痴"));
        host.answer(true);
        assertResult(host, "3 / 3 問 | 正解割合 | 100%", "result_return");
    }

    @Test
    public void programMovesOnAsTheResultSays() throws Exception {
        Host host = new Host().start(MainActivity.class).tap("top_programButton")
                .tap("successroad_returnButton").tap("program_startButton");
        SharedPreferences prefs = host.top().getSharedPreferences(MainActivity.PREF_KEY, 0);
        host.answer(false, false, true);
        assertResult(host, "1 / 3 問", "result_retry");

        // The retry takes two answers, one per missed question, and completing the set moves
        // KEY_ORDERNUM to 1.
        host.tap("result_retry").answer(true, true);
        assertResult(host, "3 / 3 問", "result_next");
        assertEquals(1, prefs.getInt(MainActivity.KEY_ORDERNUM, 0));

        host.tap("result_next");
        assertTrue(host.describe().contains("1日目　2番目"));
        host.tap("program_startButton").answer(true, true, true);
        // The day's second set ends the day: only the return to top is offered, KEY_DAYS becomes 1
        // and KEY_ORDERNUM goes back to 0.
        assertResult(host, "3 / 3 問", "result_returntop");
        assertEquals(1, prefs.getInt(MainActivity.KEY_DAYS, 0));
        assertEquals(0, prefs.getInt(MainActivity.KEY_ORDERNUM, 0));

        host.tap("result_returntop").tap("top_programButton").tap("program_startButton").answer(true, true, true);
        host.tap("result_next").tap("program_startButton").answer(true, true, true);
        assertResult(host, "3 / 3 問", "result_returntop");
        // Finishing both sets of the next day wraps KEY_DAYS back to 0 and leaves no judged rows
        // in the program table, read straight from the app's database file.
        assertEquals(0, prefs.getInt(MainActivity.KEY_DAYS, 0));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(host.top().getDatabasePath(DBAdapter.DB_NAME).getPath(), null, 0);
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM program WHERE judge IS NOT NULL", null));
        db.close();

        // The wrap-around then shows the review dialog. Its positive button, button1, records an
        // outgoing market intent and sets KEY_REVIEW.
        assertTrue(host.describe().contains(host.top().getString(R.string.review_dialog_message)));
        host.tap("button1");
        assertEquals("market://details?id=jp.gr.java_conf.recorrect.kanken2_5_trial", host.outside.get(0).getDataString());
        assertTrue(prefs.getBoolean(MainActivity.KEY_REVIEW, false));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into an ARGB bitmap of its own size, so the view must already be laid
        // out with nonzero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memoPadDrawsStrokesAndClears() throws Exception {
        Host host = new Host().start(MainActivity.class).tap("top_genreButton").tap("genre_yomiButton");
        View pad = ((ViewGroup) host.top().findViewById(R.id.question_noteLayout)).getChildAt(0);
        // Two strokes, each only a DOWN and an UP with no MOVE between them, run from x 10 to 60,
        // one at y 20 and one at y 100.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 20);
        touch(pad, MotionEvent.ACTION_UP, 60, 20);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 100);
        touch(pad, MotionEvent.ACTION_UP, 60, 100);

        // The midpoints of both strokes turn white while the gap at y 60 does not, so the pad
        // draws a line from DOWN to UP and keeps earlier strokes.
        assertEquals(Color.WHITE, pixel(pad, 35, 20));
        assertEquals(Color.WHITE, pixel(pad, 35, 100));
        assertNotEquals(Color.WHITE, pixel(pad, 35, 60));

        host.tap("question_clearButton");
        assertNotEquals(Color.WHITE, pixel(pad, 35, 20));
    }
}
