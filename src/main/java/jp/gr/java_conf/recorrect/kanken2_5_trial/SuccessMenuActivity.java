/*
 * A menu screen that sizes its description text to the display and sends each of its four section
 * buttons to SuccessRoadActivity. Each button sets a MENU extra naming the section to show. The
 * constants are the keys SuccessRoadActivity switches on.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class SuccessMenuActivity extends Activity {

    /**
     * SuccessRoadActivity compares against these values in its switch, so changing one here also
     * changes which case matches there.
     */
    public static final String PROGRAM = "program";
    public static final String GENRE = "genre";
    public static final String ABOUT = "about";
    public static final String APP = "app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successmenu);

        double inch = DisplaySizeCheck.getDisplayInch(this);
        TextView textView = findViewById(R.id.successmenu_descriptionText);
        textView.setText(getString(R.string.successmenu_description));
        textView.setTextColor(Color.BLACK);
        // (int)(3.0 * 5) = 15 dip on a 5-inch screen.
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP ,
                (int)( 3.0 * inch ));

    }
    //クリック選択処理

    //アプリ紹介に飛ぶ
    public void onClickAboutDesButton(View view) {
        // The menu does not finish when a section opens, so each section's return button comes
        // back here.
        Intent intent = new Intent(this,SuccessRoadActivity.class);
        intent.putExtra("MENU",ABOUT);
        startActivity(intent);
    }

    //勉強ジャンルの説明に飛ぶ
    public void onClickGenreDesButton(View view) {
        Intent intent = new Intent(this,SuccessRoadActivity.class);
        intent.putExtra("MENU",GENRE);
        startActivity(intent);
    }

    //プログラムの説明に飛ぶ
    public void onClickProgramDesButton(View view) {
        Intent intent = new Intent(this,SuccessRoadActivity.class);
        intent.putExtra("MENU",PROGRAM);
        startActivity(intent);
    }

    //アプリの使い方の説明に飛ぶ
    public void onClickAppDesButton(View view) {
        Intent intent = new Intent(this,SuccessRoadActivity.class);
        intent.putExtra("MENU",APP);
        startActivity(intent);
    }

    //戻る
    public void onClickReturnButton(View view) {
        finish();
    }

}
