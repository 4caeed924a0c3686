/*
 * Shows one explanation page picked by the MENU extra from SuccessMenuActivity, replacing the
 * about layout that is set first. The return button just finishes.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SuccessRoadActivity extends Activity {

    private double inch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successroad_about);

        // 画面サイズ
        inch = DisplaySizeCheck.getDisplayInch(this);

        Intent intent = getIntent();
        String Menu = intent.getStringExtra("MENU");
        // The MENU extra must be present, because a switch on a null String throws; an unknown
        // value keeps the about layout from the first setContentView.
        switch (Menu) {
            case SuccessMenuActivity.GENRE :
                setContentView(R.layout.activity_successroad_genre);
                break;
            case SuccessMenuActivity.PROGRAM :
                setContentView(R.layout.activity_successroad_program);
                break;
            case SuccessMenuActivity.APP :
                setContentView(R.layout.activity_successroad_app);
                break;
            case SuccessMenuActivity.ABOUT :
                setContentView(R.layout.activity_successroad_about);
                break;
            default :
                break;
        }
    }

    public void onClickReturnButton(View view) {
        finish();
    }

}
