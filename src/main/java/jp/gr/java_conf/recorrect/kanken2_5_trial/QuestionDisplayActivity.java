/*
 * Runs a question loop over a sequence of cursors: nextQuestions supplies the next batch,
 * showNextQuestion steps through it and asks for another batch when it runs out, and
 * finishQuestions runs once no batch remains. Each question first appears with its answer hidden.
 * The answer button reveals the answer and swaps in the right and wrong buttons, and marking
 * writes provisional for the row under the cursor before moving on. Subclasses change the table
 * through getFrom, the batches through nextQuestions and the ending through finishQuestions.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Asks the questions of one position that are not yet marked right, one at a time, with a memo pad
 * to write the answer on. The "FROM" extra ("program" or "genre") names the table and how the
 * position is read, as in ResultActivity, which opens after the last question.
 */
public class QuestionDisplayActivity extends Activity {

    /**
     * Shared with subclasses, opened in onCreate and closed in onDestroy.
     */
    protected DBAdapter dbAdapter;
    // 出題中の問題と、読み込んだ問題のまとまりの数
    private Cursor cursor;
    /**
     * Counts the batches handed out so far; the base class returns a batch only while it is 0.
     */
    protected int section = 0;

    private String from;
    private String genre;
    private String day;
    private String order;

    private DrawNoteView drawNoteView;
    private TextView questionText;
    private TextView answerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questiondisplay);

        double inch = DisplaySizeCheck.getDisplayInch(this);
        questionText = findViewById(R.id.question_text);
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (inch * 4.0));
        questionText.setTextColor(Color.BLACK);
        answerText = findViewById(R.id.question_answerText);
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (inch * 4.0));
        answerText.setTextColor(Color.RED);

        // メモ帳
        Point pixel = DisplaySizeCheck.getDisplayPixel(this);
        drawNoteView = new DrawNoteView(this, pixel.x, pixel.y);
        FrameLayout noteLayout = findViewById(R.id.question_noteLayout);
        noteLayout.addView(drawNoteView);

        // プログラムからか、ジャンルからか
        from = getFrom();
        SharedPreferences preferences = getSharedPreferences(MainActivity.PREF_KEY, MODE_PRIVATE);
        // When from is neither value, as with "test" in TestDisplayActivity, genre, day and order
        // stay null; that subclass's nextQuestions does not read them.
        if (from.equals("program")) {
            genre = preferences.getString(MainActivity.KEY_PROGRAM_GENRE, "");
            day = Integer.toString(preferences.getInt(MainActivity.KEY_DAYS, 0));
            order = Integer.toString(preferences.getInt(MainActivity.KEY_ORDERNUM, 0));
        } else if (from.equals("genre")) {
            genre = preferences.getString(MainActivity.KEY_GENRE_GENRE, "");
            // Genre practice always uses the fixed position of day 0 and order 0.
            day = "0";
            order = "0";
        }

        // The FROM value is used directly as the table name.
        dbAdapter = new DBAdapter(this, from);
        dbAdapter.open();
        // If there is no question to ask, this goes straight to finishQuestions during onCreate.
        showNextQuestion();
    }

    protected String getFrom() {
        return getIntent().getStringExtra("FROM");
    }

    // 次の問題のまとまり。もうなければnull
    protected Cursor nextQuestions() {
        // Post-increment: the first call sees 0, runs the query and leaves section at 1, so the
        // second call returns null and ends the loop.
        return section++ == 0 ? dbAdapter.getNotCorrect(day, order, genre) : null;
    }

    // 最後の問題の後は結果画面へ
    protected void finishQuestions() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("FROM", from);
        startActivity(intent);
        finish();
    }

    private void showNextQuestion() {
        // An empty batch fails moveToNext at once, so the loop closes it and fetches the next one
        // instead of showing nothing.
        while (cursor == null || !cursor.moveToNext()) {
            // Each batch's cursor is closed before it is replaced.
            if (cursor != null) cursor.close();
            cursor = nextQuestions();
            if (cursor == null) {
                finishQuestions();
                // cursor is null from here on, and onDestroy allows for that.
                return;
            }
        }
        questionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("question")));
        answerText.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
        // The answer stays hidden until the answer button is pressed.
        answerText.setVisibility(View.INVISIBLE);
        showMarkButtons(false);
        // Wipes the memo pad so each question starts with a clean page.
        drawNoteView.clearDraw();
    }

    private void showMarkButtons(boolean show) {
        // The answer button and the two mark buttons are never shown at the same time.
        findViewById(R.id.question_answerButton).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.question_correctButton).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.question_incorrectButton).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onClickAnswerButton(View view) {
        answerText.setVisibility(View.VISIBLE);
        showMarkButtons(true);
    }

    public void onClickCorrectButton(View view) {
        mark(true);
    }

    public void onClickIncorrectButton(View view) {
        mark(false);
    }

    private void mark(boolean correct) {
        // The mark buttons appear only after a question is shown, so the cursor sits on that
        // question's row here.
        dbAdapter.setProvisional(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), correct);
        showNextQuestion();
    }

    public void onClickClearButton(View view) {
        drawNoteView.clearDraw();
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the adapter's database connection.
        if (cursor != null) cursor.close();
        dbAdapter.close();
        super.onDestroy();
    }
}
