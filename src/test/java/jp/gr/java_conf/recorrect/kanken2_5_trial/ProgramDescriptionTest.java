/*
 * Goes from the top screen to the program description on a fresh install. It checks that the first
 * visit opens the explanation, that the screen shows the position, genre and pass mark, and that
 * the three preferences ProgramDescriptionActivity writes are set. It then checks that a second
 * visit skips the explanation.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramDescriptionTest {

    @Test
    public void showsThePositionAndStoresWhatTheResultReads() throws Exception {
        Host host = new Host().start(MainActivity.class).tap("top_programButton");
        // the first visit opens the program's explanation over it
        assertEquals(SuccessRoadActivity.class, host.top().getClass());
        assertEquals(SuccessMenuActivity.PROGRAM, host.top().getIntent().getStringExtra("MENU"));

        host.tap("successroad_returnButton");
        assertEquals(ProgramDescriptionActivity.class, host.top().getClass());
        String screen = host.describe();
        // The stored day 0 and order 0 must appear as 1 and 1, and the pass mark as 60%.
        assertTrue(screen, screen.contains("1日目　1番目") && screen.contains("読み") && screen.contains("60％"));
        SharedPreferences prefs = host.top().getSharedPreferences(MainActivity.PREF_KEY, 0);
        assertEquals("読み", prefs.getString(MainActivity.KEY_PROGRAM_GENRE, ""));
        assertEquals(2, prefs.getInt(MainActivity.KEY_ORDERCOUNT, 0));
        assertEquals(2, prefs.getInt(MainActivity.KEY_DAYCOUNT, 0));

        // The first-description flag was cleared on the first visit, so this visit lands directly
        // on the description.
        host.tap("program_returnButton").tap("top_programButton");
        assertEquals(ProgramDescriptionActivity.class, host.top().getClass());
    }
}
