/*
 * Top menu of the app. It scales the description text to the display size and asks for the
 * draw-over-other-apps permission until it is granted. On first launch it seeds the question
 * database, and on later launches it applies a data update once, opening the other screens from
 * its buttons. Preference keys and the eleven genre names are public constants for other
 * activities. Database work runs through CreateDB, with flags in the shared preference file
 * deciding which run is needed.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

    public static final String ADID = "ca-app-pub-0000000000000000/0000000000";//本番用

    /**
     * Name of the preference file every screen opens with MODE_PRIVATE; renaming it would cut the
     * app off from all stored flags and selections.
     */
    public static final String PREF_KEY = "SaveKankenPre2nd_trial";

    /**
     * Matches the return from the overlay settings screen in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    //REVIEWのbooleanを持つためのKEY
    public static final String KEY_REVIEW = "REVIEW";

    //programでジャンルをとってくるためのkey
    public static final String KEY_PROGRAM_GENRE = "ProgramGenre";

    //DB格納するときに使うkey
    public static final String KEY_DAYS = "Days";
    public static final String KEY_ORDERCOUNT = "ProgramOrderCount";
    public static final String KEY_ORDERNUM = "ProgramOrderNum";

    //TestDescriptionActivityのジャンルをとってくるためのkey
    public static final String KEY_TEST_GENRE = "TestGenre";
    public static final String KEY_TEST_ORDERNUM = "TestOrderNum";

    //DaysCountActivityのDayCountをとってくるためのkey
    public static final String KEY_DAYCOUNT = "DayCount";

    //GenreDescriptionからジャンルをとってくるためのkey
    public static final String KEY_GENRE_GENRE = "GenreGenre";

    //１回目起動かどうかを判断するためのkey
    public static final String KEY_FIRSTDESCRIPTION = "FirstDescription";

    //迷宮のDB作成をしているか
    public static final String KEY_CREATEDB = "CreateDB";

    //改変されたDBattributeを読み込んだか
    public static final String KEY_20160926UPDATEDB = "20160926UPDATEDB";

    //追加DBのupdateを済ませたか
    public static final String KEY_UPDATE1_0_8 = "KEY_UPDATE1_0_8";

    /**
     * The same eleven genre strings GenreDescriptionActivity uses as database genre values and
     * preference flag keys.
     */
    public static final String[] allGenre = {"読み","部首","熟語の構成","四字熟語(書き)","四字熟語(意味)",
            "対義語","類義語","同音・同訓異字","誤字訂正","送り仮名","書き取り"};

    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Inchの取得
        double displayInch= DisplaySizeCheck.getDisplayInch(this);

        //SharedPreferencesの初期化
        SharedPreferences prefs = getSharedPreferences(PREF_KEY,MODE_PRIVATE);
        // One editor is reused for both first-run and update writes below.
        editor=prefs.edit();

        TextView textView = findViewById(R.id.top_discriptionText);
        // For example, a 5-inch display gives (int)(5*3.5) = 17 dip.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(displayInch*3.5));
        textView.setTextColor(Color.BLACK);

        startOverrayDialog();

        //新規DBの作成
        if(!prefs.getBoolean(KEY_CREATEDB,false)){
            new CreateDB(MainActivity.this,0,true).execute();
            editor.putBoolean(KEY_FIRSTDESCRIPTION,true);//初回起動
            editor.putBoolean(KEY_UPDATE1_0_8,true);
            editor.apply();
        }
        // Runs CreateDB with 100 instead, then sets the flag, so the update runs only on the
        // launch that finds the flag missing.
        if(!prefs.getBoolean(KEY_UPDATE1_0_8,false)){
            new CreateDB(MainActivity.this,100,true).execute();
            editor.putBoolean(KEY_UPDATE1_0_8,true);
            editor.apply();
        }
    }

    private void startOverrayDialog() {
        // The dialog has only a positive button, which leads to the settings screen.
        if(!canDrawOverlays()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.alert_overray_title)
                    .setMessage(R.string.alert_overray_message)
                    .setPositiveButton(R.string.alert_overray_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOverrayCheck();
                        }
                    })
                    .show();
        }
    }

    private void startOverrayCheck() {
        Intent intent = null;
        // The intent is built only while the permission is still off. Returning from settings
        // calls this again through onActivityResult, so the settings screen and toast reappear
        // until the user turns the permission on.
        if(!canDrawOverlays()) {
            String pkg = "package:" + getPackageName();
            Uri uriPkg = Uri.parse(pkg);
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uriPkg);
        }
        // 飛んだ画面でONにして、戻ってくる
        if (intent != null) {
            startActivityForResult(intent,REQUEST_CODE);
            Toast.makeText(getApplicationContext(), "Please turn ON", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE) {
            startOverrayCheck();
        }
    }

    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(MainActivity.this);
    }

    //--------------------------------------------------------------------------------------------------------------------
    public void onClickProductButton(View v){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        // Opens the store listing through the market: scheme for the package id given.
        Uri uri=Uri.parse("market://details?id="+"jp.gr.java_conf.recorrect.kanken2_5");
        intent.setData(uri);
        startActivity(intent);
    }

    public void onClickSuccessRoadButton(View v){
        Intent intent = new Intent(MainActivity.this,SuccessMenuActivity.class);
        startActivity(intent);
    }

    public void onClickStartProgramButton(View v){
        Intent intent=new Intent(MainActivity.this,ProgramDescriptionActivity.class);
        // The CALENDAR extra is set to true for ProgramDescriptionActivity.
        intent.putExtra("CALENDAR",true);
        startActivity(intent);
    }

    public void onClickStartGenreButton(View v){
        Intent intent=new Intent(MainActivity.this,GenreDescriptionActivity.class);
        startActivity(intent);
    }

    public void onClickStartTestButton(View v){
        Intent intent=new Intent(MainActivity.this,TestDescriptionActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Swallowing the back key's down event keeps the back key from leaving this menu.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
