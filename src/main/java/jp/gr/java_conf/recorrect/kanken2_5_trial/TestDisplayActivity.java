/*
 * Reuses the question loop on the test table. Each call to nextQuestions returns every question of
 * the next genre at day 0, order 0, including questions already marked. After the last genre, the
 * score replaces the question text on this same screen instead of opening another screen. The
 * score is the rows marked right over all rows, summed across every genre.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

/**
 * The mock test: asks every question of the "test" table, genre by genre in the order of
 * MainActivity.allGenre, then shows the score.
 */
public class TestDisplayActivity extends QuestionDisplayActivity {

    @Override
    protected String getFrom() {
        return "test";
    }

    @Override
    protected Cursor nextQuestions() {
        // section indexes allGenre, and the post-increment moves to the next genre on each call.
        if (section >= MainActivity.allGenre.length) return null;
        return dbAdapter.getData("0", "0", MainActivity.allGenre[section++]);
    }

    // 結果表示
    @Override
    protected void finishQuestions() {
        int allNum = 0;
        int correctNum = 0;
        for (String genre : MainActivity.allGenre) {
            Cursor all = dbAdapter.getData("0", "0", genre);
            Cursor correct = dbAdapter.getProvisionalCorrect("0", "0", genre);
            allNum += all.getCount();
            correctNum += correct.getCount();
            all.close();
            correct.close();
        }
        TextView questionText = findViewById(R.id.question_text);
        // Integer division truncates the percentage: 7 right out of 9 shows 77.
        questionText.setText(getString(R.string.test_score, correctNum, allNum, correctNum * 100 / allNum));
        findViewById(R.id.question_answerText).setVisibility(View.INVISIBLE);
        findViewById(R.id.question_answerButton).setVisibility(View.GONE);
        findViewById(R.id.question_correctButton).setVisibility(View.GONE);
        findViewById(R.id.question_incorrectButton).setVisibility(View.GONE);
        findViewById(R.id.question_topButton).setVisibility(View.VISIBLE);
    }

    public void onClickReturnTopButton(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
