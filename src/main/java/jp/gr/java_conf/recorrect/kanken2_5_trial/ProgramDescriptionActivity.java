/*
 * Reads the saved zero-based day and order, looks up that program position's genre and pass mark,
 * and shows them. It stores the genre, the day's order count and the program's day count for the
 * result screen. All preference writes, including clearing the first-description flag, are applied
 * once at the end of onCreate. The start button opens the question screen with FROM set to program
 * and closes this screen.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the saved program position (day, order, its genre and pass mark) and stores the genre and
 * the program's order and day counts that the result screen reads.
 */
public class ProgramDescriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programdescription);

        double inch = DisplaySizeCheck.getDisplayInch(this);

        SharedPreferences preferences = getSharedPreferences(MainActivity.PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int days = preferences.getInt(MainActivity.KEY_DAYS, 0);
        int orderNum = preferences.getInt(MainActivity.KEY_ORDERNUM, 0);
        // The stored values are zero-based indices, turned into strings for the query arguments.
        String day = Integer.toString(days);
        String order = Integer.toString(orderNum);

        // 今回のジャンルと正解割合の壁
        DBAdapter dbAdapter = new DBAdapter(this, "program");
        dbAdapter.open();
        String genre = dbAdapter.getGenre(day, order);
        // The wall query filters on the full position, so it needs the genre found just above; if
        // getGenre finds no row, it throws first.
        String wall = dbAdapter.getWall(day, order, genre);
        editor.putString(MainActivity.KEY_PROGRAM_GENRE, genre);
        editor.putInt(MainActivity.KEY_ORDERCOUNT, dbAdapter.getOrderCount(day));
        editor.putInt(MainActivity.KEY_DAYCOUNT, dbAdapter.getDayCount());
        dbAdapter.close();

        // Adds 1 to show counts from one: stored day 0 and order 0 appear as day 1, order 1. The
        // text size is 4 dp per inch, so a 5.5-inch screen gives 22 dp.
        setText(R.id.program_positionText, getString(R.string.program_position, days + 1, orderNum + 1), inch * 4.0);
        setText(R.id.program_genreText, getString(R.string.program_genre, genre), inch * 3.5);
        setText(R.id.program_wallText, getString(R.string.program_wall, wall), inch * 3.5);

        // 初回はプログラムの説明を表示
        if (preferences.getBoolean(MainActivity.KEY_FIRSTDESCRIPTION, false)) {
            editor.putBoolean(MainActivity.KEY_FIRSTDESCRIPTION, false);
            Intent intent = new Intent(this, SuccessRoadActivity.class);
            intent.putExtra("MENU", SuccessMenuActivity.PROGRAM);
            startActivity(intent);
        }
        // A single apply here saves the three values above together with the flag change.
        editor.apply();
    }

    private void setText(int id, String text, double size) {
        TextView textView = findViewById(id);
        textView.setText(text);
        // The cast truncates, so 21.9 becomes 21 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) size);
        textView.setTextColor(Color.BLACK);
    }

    public void onClickStartButton(View view) {
        Intent intent = new Intent(this, QuestionDisplayActivity.class);
        intent.putExtra("FROM", "program");
        startActivity(intent);
        // Finishing here means leaving the question screen does not come back to this description.
        finish();
    }

    public void onClickReturnButton(View view) {
        finish();
    }
}
