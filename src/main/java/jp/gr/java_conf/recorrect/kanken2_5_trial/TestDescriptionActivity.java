/*
 * Shows the mock test description, with text sizes scaled to the display, and resets the test data
 * through DBAdapter before the test can start. The next button opens TestDisplayActivity and
 * finishes this screen, while the return button only finishes it.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

// 模擬テストの説明
public class TestDescriptionActivity extends Activity {

    /**
     * Kept as a field, but it is only read inside onCreate.
     */
    private double inch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdescription);

        // 画面サイズ
        inch = DisplaySizeCheck.getDisplayInch(this);

        // The top and bottom texts use factor 2.7; the cast truncates, so a 5-inch display gives
        // 13.5, which becomes 13 dip.
        TextView text = findViewById(R.id.testDiscription_top);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.7 * inch));
        // One TextView variable is reused for every view, because only the size is set on each.
        text = findViewById(R.id.testDiscription_bottom);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.7 * inch));

        // The nine label views below all use factor 2.5, so a 5-inch display gives 12.5, which
        // becomes 12 dip.
        text = findViewById(R.id.testDiscription_yomi_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_busyu_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_jyukugokousei_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_yojijyukugo_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_tairui_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_douondoukuniji_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_gojiteisei_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_okurigana_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_kakitori_label);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));

        // The nine matching description texts use the same factor, so each label and its text
        // render at the same size.
        text = findViewById(R.id.testDiscription_yomi);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_busyu);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_jyukugokousei);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_yojijyukugo);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_tairui);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_douondoukuniji);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_gojiteisei);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_okurigana);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));
        text = findViewById(R.id.testDiscription_kakitori);
        text.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (2.5 * inch));

        // テスト用の一時テーブルを初期化
        DBAdapter dbAdapter = new DBAdapter(this,"test");
        // The adapter is opened in "test" mode, reset and closed at once; this runs every time the
        // screen is created, before TestDisplayActivity can be opened from here.
        dbAdapter.open();
        dbAdapter.resetTest();
        dbAdapter.close();
    }

    //ボタンクリック選択処理
    //次へ
    public void onClickNextButton(View view) {
        // Finishing here takes this page off the back stack once the test screen has started.
        Intent next = new Intent(this,TestDisplayActivity.class);
        startActivity(next);
        finish();
    }

    //戻る
    public void onClickReturnButton(View view) {
        // Returns to whichever screen opened the description, without starting the test.
        finish();
    }

    // 端末のバックキーを受け付けない
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed; every other key passes to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
