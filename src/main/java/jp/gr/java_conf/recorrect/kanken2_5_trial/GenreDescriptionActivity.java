/*
 * Shows a description and, for each of eleven question genres, the percentage of questions counted
 * as provisionally correct, then lets the user pick a genre to practise. onCreate opens the
 * "genre" DBAdapter once and runs two queries per genre with the fixed DAY and ORDER values. It
 * turns the two cursor counts into an integer percentage and closes every cursor before closing
 * the adapter. A genre's label turns red when the shared preferences hold true under that genre's
 * name. Each genre button stores the genre name under "GenreGenre" in the same preference file,
 * then hands off to QuestionDisplayActivity and closes this screen.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class GenreDescriptionActivity extends Activity {

    /**
     * Display diagonal in inches from DisplaySizeCheck; text sizes below are multiples of it, so
     * text grows with the screen.
     */
    private double inch;

    /**
     * Both are opened from MainActivity.PREF_KEY with MODE_PRIVATE, so they read and write the
     * same preference file.
     */
    private SharedPreferences saveProgram, saveGenre;
    /**
     * Created at the end of onCreate and shared by all the genre button handlers, which each put
     * one string and apply it.
     */
    SharedPreferences.Editor editor;
    private DBAdapter dbAdapter_genre;

    /**
     * Both are the string "0" and are passed as the first two arguments of every getData and
     * getProvisionalCorrect call below; the genre name is the third.
     */
    public static final String DAY="0";
    public static final String ORDER="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genredescription);

        saveProgram=getSharedPreferences(MainActivity.PREF_KEY, MODE_PRIVATE);

        // For example, a 5-inch display gives description text of (int)(5*2.5) = 12 dip and
        // progress text of (int)(5*3.0) = 15 dip.
        inch= DisplaySizeCheck.getDisplayInch(this);

        //説明文
        TextView genre_textView = findViewById(R.id.genre_discriptionText);
        genre_textView.setText(getString(R.string.genre_description));
        genre_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*2.5));
        genre_textView.setTextColor(Color.BLACK);

        //それぞれの進捗度
        dbAdapter_genre = new DBAdapter(this,"genre");
        // The adapter has to be open before the queries below and stays open until all eleven
        // genres have been counted.
        dbAdapter_genre.open();

        //読みのprogress
        TextView progress_yomi_textView = findViewById(R.id.genre_yomiProgress);
        // getData supplies the denominator (the genre's rows) and getProvisionalCorrect the
        // numerator (the rows counted correct); only their counts are used.
        Cursor cursor_yomi_genre = dbAdapter_genre.getData(DAY,ORDER,"読み");
        Cursor cursor_yomi_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"読み");
        // Multiplying before dividing keeps integer precision: 7 correct of 30 gives 700/30 = 23,
        // shown as "23%", while dividing first would give 0.
        progress_yomi_textView.setText(cursor_yomi_correct.getCount()*100/cursor_yomi_genre.getCount()+"%");//進捗度
        // Each cursor is closed as soon as its count has been read, so no more than two are open
        // at a time.
        cursor_yomi_genre.close();
        cursor_yomi_correct.close();
        progress_yomi_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_yomi_textView.setTextColor(Color.BLACK);
        // Black is set first, so only genres whose flag is true switch to red; an absent flag
        // reads as false.
        if(saveProgram.getBoolean("読み",false)){
            progress_yomi_textView.setTextColor(Color.RED);
        }

        //部首のprogress
        TextView progress_busyu_textView = findViewById(R.id.genre_busyuProgress);
        // The same count, percentage and colour steps repeat for each genre. The genre string is
        // used both as the query value and as the flag key, so the two must stay spelled alike.
        Cursor cursor_busyu_genre = dbAdapter_genre.getData(DAY,ORDER,"部首");
        Cursor cursor_busyu_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"部首");
        progress_busyu_textView.setText(cursor_busyu_correct.getCount()*100/cursor_busyu_genre.getCount()+"%");
        cursor_busyu_genre.close();
        cursor_busyu_correct.close();
        progress_busyu_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_busyu_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("部首",false)){
            progress_busyu_textView.setTextColor(Color.RED);
        }

        //熟語の構成Progress
        TextView progress_jyukugokousei_textView = findViewById(R.id.genre_jyukugokouseiProgress);
        // The genre string here, as in every block, must match the one the corresponding button
        // handler stores, so that the percentage shown is for the genre the user then practises.
        Cursor cursor_jyukugokousei_genre = dbAdapter_genre.getData(DAY,ORDER,"熟語の構成");
        Cursor cursor_jyukugokousei_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"熟語の構成");
        progress_jyukugokousei_textView.setText(cursor_jyukugokousei_correct.getCount()*100/cursor_jyukugokousei_genre.getCount()+"%");
        cursor_jyukugokousei_genre.close();
        cursor_jyukugokousei_correct.close();
        progress_jyukugokousei_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_jyukugokousei_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("熟語の構成",false)){
            progress_jyukugokousei_textView.setTextColor(Color.RED);
        }

        //四字熟語・書き
        TextView progress_yojijyukugoKaki_textView = findViewById(R.id.genre_yojijyukugoKakiProgress);
        // The parentheses are part of the genre string, so the query value and the flag key
        // include them exactly.
        Cursor cursor_yojijyukugoKaki_genre = dbAdapter_genre.getData(DAY,ORDER,"四字熟語(書き)");
        Cursor cursor_yojijyukugoKaki_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"四字熟語(書き)");
        progress_yojijyukugoKaki_textView.setText(cursor_yojijyukugoKaki_correct.getCount()*100/cursor_yojijyukugoKaki_genre.getCount()+"%");
        cursor_yojijyukugoKaki_genre.close();
        cursor_yojijyukugoKaki_correct.close();
        progress_yojijyukugoKaki_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_yojijyukugoKaki_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("四字熟語(書き)",false)){
            progress_yojijyukugoKaki_textView.setTextColor(Color.RED);
        }

        //四字熟語・意味
        TextView progress_yojijyukugoImi_textView = findViewById(R.id.genre_yojijyukugoImiProgress);
        Cursor cursor_yojijyukugoImi_genre = dbAdapter_genre.getData(DAY,ORDER,"四字熟語(意味)");
        Cursor cursor_yojijyukugoImi_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"四字熟語(意味)");
        progress_yojijyukugoImi_textView.setText(cursor_yojijyukugoImi_correct.getCount()*100/cursor_yojijyukugoImi_genre.getCount()+"%");
        cursor_yojijyukugoImi_genre.close();
        cursor_yojijyukugoImi_correct.close();
        progress_yojijyukugoImi_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_yojijyukugoImi_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("四字熟語(意味)",false)){
            progress_yojijyukugoImi_textView.setTextColor(Color.RED);
        }

        //対義語・書き
        TextView progress_taigigo_textView = findViewById(R.id.genre_taigigoProgress);
        Cursor cursor_taigigo_genre = dbAdapter_genre.getData(DAY,ORDER,"対義語");
        Cursor cursor_taigigo_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"対義語");
        progress_taigigo_textView.setText(cursor_taigigo_correct.getCount()*100/cursor_taigigo_genre.getCount()+"%");
        cursor_taigigo_genre.close();
        cursor_taigigo_correct.close();
        progress_taigigo_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_taigigo_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("対義語",false)){
            progress_taigigo_textView.setTextColor(Color.RED);
        }

        //類義語・書き
        TextView progress_ruigigo_textView = findViewById(R.id.genre_ruigigoProgress);
        Cursor cursor_ruigigo_genre = dbAdapter_genre.getData(DAY,ORDER,"類義語");
        Cursor cursor_ruigigo_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"類義語");
        progress_ruigigo_textView.setText(cursor_ruigigo_correct.getCount()*100/cursor_ruigigo_genre.getCount()+"%");
        cursor_ruigigo_genre.close();
        cursor_ruigigo_correct.close();
        progress_ruigigo_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_ruigigo_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("類義語",false)){
            progress_ruigigo_textView.setTextColor(Color.RED);
        }

        //同音同訓・書き
        TextView progress_douondoukunji_textView = findViewById(R.id.genre_douondoukunijiProgress);
        // The middle dot is part of the genre string and has to match in the query, the flag key
        // and the button handler.
        Cursor cursor_douondoukunji_genre = dbAdapter_genre.getData(DAY,ORDER,"同音・同訓異字");
        Cursor cursor_douondoukunji_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"同音・同訓異字");
        progress_douondoukunji_textView.setText(cursor_douondoukunji_correct.getCount()*100/cursor_douondoukunji_genre.getCount()+"%");
        cursor_douondoukunji_genre.close();
        cursor_douondoukunji_correct.close();
        progress_douondoukunji_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_douondoukunji_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("同音・同訓異字",false)){
            progress_douondoukunji_textView.setTextColor(Color.RED);
        }

        //誤字訂正
        TextView progress_gojiteisei_textView = findViewById(R.id.genre_gojiteiseiProgress);
        Cursor cursor_gojiteisei_genre = dbAdapter_genre.getData(DAY,ORDER,"誤字訂正");
        Cursor cursor_gojiteisei_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"誤字訂正");
        progress_gojiteisei_textView.setText(cursor_gojiteisei_correct.getCount()*100/cursor_gojiteisei_genre.getCount()+"%");
        cursor_gojiteisei_genre.close();
        cursor_gojiteisei_correct.close();
        progress_gojiteisei_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_gojiteisei_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("誤字訂正",false)){
            progress_gojiteisei_textView.setTextColor(Color.RED);
        }

        //送り仮名
        TextView progress_okurigana_textView = findViewById(R.id.genre_okuriganaProgress);
        Cursor cursor_okurigana_genre = dbAdapter_genre.getData(DAY,ORDER,"送り仮名");
        Cursor cursor_okurigana_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"送り仮名");
        progress_okurigana_textView.setText(cursor_okurigana_correct.getCount()*100/cursor_okurigana_genre.getCount()+"%");
        cursor_okurigana_genre.close();
        cursor_okurigana_correct.close();
        progress_okurigana_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_okurigana_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("送り仮名",false)){
            progress_okurigana_textView.setTextColor(Color.RED);
        }

        //書き取り
        TextView progress_kakitori_textView = findViewById(R.id.genre_kakitoriProgress);
        // The last of the eleven blocks; the adapter is closed right after it.
        Cursor cursor_kakitori_genre = dbAdapter_genre.getData(DAY,ORDER,"書き取り");
        Cursor cursor_kakitori_correct = dbAdapter_genre.getProvisionalCorrect(DAY,ORDER,"書き取り");
        progress_kakitori_textView.setText(cursor_kakitori_correct.getCount()*100/cursor_kakitori_genre.getCount()+"%");
        cursor_kakitori_genre.close();
        cursor_kakitori_correct.close();
        progress_kakitori_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(inch*3.0));
        progress_kakitori_textView.setTextColor(Color.BLACK);
        if(saveProgram.getBoolean("書き取り",false)){
            progress_kakitori_textView.setTextColor(Color.RED);
        }

        // Closed only after every cursor is closed; nothing later in this activity touches the
        // database, only preferences.
        dbAdapter_genre.close();

        // Same file as saveProgram; the editor is kept in the field so the click handlers can
        // write without reopening it.
        saveGenre=getSharedPreferences(MainActivity.PREF_KEY,MODE_PRIVATE);
        editor=saveGenre.edit();
    }

    /**
     * Stores the genre under the key MainActivity names KEY_GENRE_GENRE. apply updates the
     * in-memory preferences at once, so the activity started next sees the choice even before the
     * disk write completes.
     */
    public void onClickYomiButton(View v){
        editor.putString("GenreGenre","読み");
        editor.apply();

        moveQuestionDiaplay();
    }

    /**
     * Each handler differs only in the genre string, which must be spelled exactly like the string
     * the matching progress block queries.
     */
    public void onClickBusyuButton(View v){
        editor.putString("GenreGenre","部首");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickJyukugokouseiButton(View v){
        editor.putString("GenreGenre","熟語の構成");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickYojijyukugoKakiButton(View v){
        editor.putString("GenreGenre","四字熟語(書き)");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickYojijyukugoImiButton(View v){
        editor.putString("GenreGenre","四字熟語(意味)");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickTaigigoButton(View v){
        editor.putString("GenreGenre","対義語");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickRuigigoButton(View v){
        editor.putString("GenreGenre","類義語");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickDouondoukunijiButton(View v){
        editor.putString("GenreGenre","同音・同訓異字");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickGojiteiseiButton(View v){
        editor.putString("GenreGenre","誤字訂正");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickOkuriganaButton(View v){
        editor.putString("GenreGenre","送り仮名");
        editor.apply();

        moveQuestionDiaplay();
    }

    public void onClickKakitoriButton(View v){
        editor.putString("GenreGenre","書き取り");
        editor.apply();

        moveQuestionDiaplay();
    }

    /**
     * Tags the launch with extra FROM = "genre", then finishes, so this screen is not kept beneath
     * the question screen.
     */
    private void moveQuestionDiaplay(){
        Intent intent = new Intent(GenreDescriptionActivity.this, QuestionDisplayActivity.class);
        intent.putExtra("FROM","genre");
        startActivity(intent);
        finish();
    }

    /**
     * Apart from picking a genre, this is the way out of the screen, because the back key is
     * swallowed below.
     */
    public void onClickReturnButton(View v){
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true on the back key's down event stops the system back action. Other keys,
        // and the back key's up event, fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
