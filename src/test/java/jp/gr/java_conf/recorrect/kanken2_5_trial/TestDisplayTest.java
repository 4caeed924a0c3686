/*
 * Plays the mock test once, answering every section and getting exactly two wrong. It then checks
 * the total score and that going back to the top clears the stored answers.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestDisplayTest {

    @Test
    public void mockTestScoresAndStartsAfresh() throws Exception {
        Host host = new Host().start(MainActivity.class).tap("top_testButton").tap("testDiscription_nextButton");
        assertEquals(TestDisplayActivity.class, host.top().getClass());
        // Opens the test table through DBAdapter to read the first question of each section.
        DBAdapter test = new DBAdapter(host.top(), "test").open();
        // section by section, in the order of allGenre
        for (int i = 0; i < MainActivity.allGenre.length; i++) {
            Cursor row = test.getData("0", "0", MainActivity.allGenre[i]);
            row.moveToFirst();
            assertTrue(host.describe(), host.describe().contains(row.getString(row.getColumnIndexOrThrow("question"))));
            // Sections 1 and 5 are answered wrong, so 9 of the 11 expected answers are right: 9/11
            // is 81.8%, which is shown truncated as 81%.
            host.answer(i != 1 && i != 5);
        }
        assertTrue(host.describe(), host.describe().contains("9 / 11 問　81%"));

        host.tap("question_topButton").tap("top_testButton");
        for (String genre : MainActivity.allGenre) {
            assertEquals(0, test.getProvisionalCorrect("0", "0", genre).getCount() + test.getIncorrect("0", "0", genre).getCount());
        }
        test.close();
    }
}
