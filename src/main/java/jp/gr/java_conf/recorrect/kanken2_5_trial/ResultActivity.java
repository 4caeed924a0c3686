/*
 * Shows the result of a finished quiz round and moves the learner on. DBAdapter supplies the total
 * and correct row counts for the current day, order and genre, and onCreate turns them into a
 * whole-number percentage. That percentage is compared with a pass threshold read from the
 * database. On the program path a pass moves the saved position to the next order, the next day,
 * or back to day 0 and stores it in SharedPreferences; on the genre path, a round with no wrong
 * answers resets that genre. All database and preference writes finish inside onCreate, and the
 * four click handlers afterwards only navigate, guarded by a shared start time and an ad flag.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

public class ResultActivity extends Activity {

    /**
     * Holds the program position (Days, ProgramOrderNum), the chosen genres, per-genre flags and
     * the REVIEW flag; the editor gathers the onCreate writes, which are committed by one apply at
     * the end.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private AlertDialog.Builder alertDialog;
    /**
     * The builder is assigned only in showReviewDialog, which posts this Runnable, so the builder
     * always exists by the time run() calls show.
     */
    private final Runnable showReview = new Runnable() {
        @Override
        public void run() {
            alertDialog.show();
        }
    };

    /**
     * Static, so an ad loaded by one ResultActivity stays available to later instances; only the
     * load callback assigns it, and it stays null until some load succeeds.
     */
    private static InterstitialAd interstitialAd;
    /**
     * When false, the next, top and return handlers skip the interstitial; onCreate sets it to
     * true, then clears it on a random one-in-three draw when moving to the next order, and also
     * when the whole program is complete.
     */
    private boolean flagAd;

    private DBAdapter dbAdapter;
    /**
     * Set at the end of onCreate; a click counts only once more than CLICK_DELAY (2000 ms) has
     * passed since then, so taps made while the result is still appearing are dropped.
     */
    private static long startTime;
    private static final long CLICK_DELAY = 2000;

    private boolean clickAnotherView = false;

    // その他変数
    private String genre;
    /**
     * Day and order are kept as decimal strings because DBAdapter takes them that way; after a
     * pass they are rewritten to the new position before the next genre is looked up.
     */
    private String day;
    private String order;
    /**
     * Comes from the caller's FROM extra and is passed on unchanged by the retry button.
     */
    private String from;

    // 結果表示処理
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        LinearLayout layout = findViewById(R.id.result_view);

        preferences = getSharedPreferences("SaveKankenPre2nd_trial",MODE_PRIVATE);
        editor = preferences.edit();

        // Display size in inches scales every text size here; for example, a 5-inch screen gives
        // (int)(5 * 5) = 25 dip for the score texts.
        double inch = DisplaySizeCheck.getDisplayInch(this);

        // 広告表示フラグ
        flagAd = true;

        // プログラムページからの遷移か、ジャンルページからの遷移か
        Intent intent_get = getIntent();
        from = intent_get.getStringExtra("FROM");

        // The adapter must stay open until all three cursors are closed near the end of onCreate.
        dbAdapter = new DBAdapter(this,from);
        dbAdapter.open();

        // The FROM extra must be present, since from is dereferenced here; the program path
        // resumes at the saved day and order, while the genre path always uses day 0 and order 0.
        if (from.equals("program")) {
            genre = preferences.getString("ProgramGenre","");
            day = Integer.toString(preferences.getInt("Days",0));
            order = Integer.toString(preferences.getInt("ProgramOrderNum",0));
            layout.setBackgroundResource(R.mipmap.program_background);
        } else if (from.equals("genre")) {
            genre = preferences.getString("GenreGenre","");
            day = "0";
            order = "0";
            layout.setBackgroundResource(R.mipmap.genre_background);
        }

        // テストデータの全データ件数取得
        Cursor allCursor = dbAdapter.getData(day, order, genre);
        // Both counts are cursor row counts, and the cursors stay open until after the database
        // writes below.
        int allNum = allCursor.getCount();

        // 正解したデータ数
        Cursor correctCursor = dbAdapter.getProvisionalCorrect(day, order, genre);
        // The percentage below uses integer arithmetic and truncates: 7 correct out of 9 gives 700
        // / 9 = 77, not 78.
        int correctNum = correctCursor.getCount();

        // 正解割合
        int percentage = correctNum * 100 / allNum;

        TextView resultScoreLabel = findViewById(R.id.result_resultscore_label);
        resultScoreLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (5 * inch));
        resultScoreLabel.setTextColor(Color.BLACK);
        TextView resultScore = findViewById(R.id.result_score);
        resultScore.setText((correctNum) + " / " + allNum + " 問");
        resultScore.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (5 * inch));
        resultScore.setTextColor(Color.BLACK);
        TextView resultPercentageLabel = findViewById(R.id.result_resultpercentage_label);
        resultPercentageLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (5 * inch));
        resultPercentageLabel.setTextColor(Color.BLACK);
        TextView resultPercentage = findViewById(R.id.result_percentage);
        resultPercentage.setText(percentage + "%");
        resultPercentage.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int) (5 * inch));
        resultPercentage.setTextColor(Color.BLACK);

        // All four buttons start visible, and each branch below hides the ones that do not apply.
        ImageButton resultNext = findViewById(R.id.result_next);
        ImageButton resultRetry = findViewById(R.id.result_retry);
        ImageButton resultReturnTop = findViewById(R.id.result_returntop);
        ImageButton resultReturn = findViewById(R.id.result_return);

        // 今回分の不正解データ
        Cursor incorrectCursor = dbAdapter.getIncorrect(day, order, genre);

        // The threshold is stored per day, order and genre as a percentage string; a result equal
        // to or above it counts as a pass.
        int wall = Integer.parseInt(dbAdapter.getWall(day, order, genre)); // 正解割合の壁
        String studyComment = ""; // 学習者へのコメント

        int orderNum;
        int orderCount;
        int days;
        int daysCount;

        // プログラムから遷移してきた場合
        if (from.equals("program")) {
            // The program path never offers the return-to-genre button.
            resultReturn.setVisibility(View.GONE);

            // Example: with wall 80, 8 of 10 correct gives exactly 80, which passes.
            if (percentage >= wall) { // 正解割合が壁以上か
                // 判定結果を書き換え
                dbAdapter.replaceJudge(day, order, genre);

                // Roundテーブルの今回分のジャンルを0にする
                dbAdapter.unsetRound(day, order, genre);

                // 次のプログラムに進む
                orderCount = preferences.getInt("ProgramOrderCount", 0);
                daysCount = preferences.getInt("DayCount",0);
                // The position advances in three tiers: the next order in the same day, else order
                // 0 of the next day, else day 0 order 0. For example, with orderCount 3 and order
                // 2, the test 3 < 3 fails, so the day tier is tried next.
                days = Integer.parseInt(day);

                // プログラム内の次のオーダーへ
                if (Integer.parseInt(order) + 1 < orderCount) {
                    // Only the next button stays visible.
                    resultRetry.setVisibility(View.GONE);
                    resultReturnTop.setVisibility(View.GONE);

                    orderNum = Integer.parseInt(order);

                    // プログラムオーダー番号の処理
                    editor.putInt("ProgramOrderNum", ++orderNum);
                    // Order is rewritten here so that getGenre and setRound below work on the new
                    // position, not the finished one.
                    order = Integer.toString(orderNum);

                    studyComment = "正解割合が" + wall + "%に達しました。\n次のプログラムに進みます。";

                    Random random = new Random();
                    // nextInt(3) returns 0, 1 or 2, so the ad is skipped on about one in three of
                    // these passes.
                    int random_number = random.nextInt(3);
                    if (random_number == 1) {
                        flagAd = false;
                    }

                } else if (days + 1 < daysCount) { // その日の最後のプログラムの場合、翌日の0番目へ→トップ画面に戻る
                    // Only the return-to-top button stays visible.
                    resultNext.setVisibility(View.GONE);
                    resultRetry.setVisibility(View.GONE);

                    days = Integer.parseInt(day); // 日数

                    // Days、プログラムオーダー番号の処理
                    editor.putInt("Days",++days);
                    editor.putInt("ProgramOrderNum", 0);
                    // Day 5 with DayCount 10 becomes day 6; the day and order strings then point
                    // at the new day's first program for the genre lookup below.
                    day = Integer.toString(days);
                    order = "0";

                    // The review prompt checks the day after incrementing, so it fires when the
                    // learner finishes day 9 or day 19 and arrives at day 10 or 20.
                    studyComment = "正解割合が" + wall + "%に達しました。\n本日のプログラムが終了しましたので、トップ画面に戻ります。";

                    // 催促ダイアログの表示（10日、20日）
                    if (days == 10 || days == 20) showReviewDialog();

                } else { // すべてのプログラムが終了した場合、0日目の0番目へ→トップ画面に戻る
                    // Reached when both the order and the day are the last ones; the position
                    // wraps to day 0 order 0 and the judge data is wiped.
                    resultNext.setVisibility(View.GONE);
                    resultRetry.setVisibility(View.GONE);

                    // Days、プログラムオーダー番号の処理
                    editor.putInt("Days",0);
                    editor.putInt("ProgramOrderNum", 0);
                    day = "0";
                    order = "0";

                    // 判定テーブルのデータをすべて消去
                    dbAdapter.deleteAllJudge();

                    studyComment = "正解割合が" + wall + "%に達しました。"
                            + "\n\nおめでとうございます。\n全てのプログラムが終了しました。"
                            + "\n今後はジャンル別や模擬テストを活用して勉強を続けてください。";
                    // On full completion the review prompt is offered regardless of the day
                    // number.
                    showReviewDialog();

                    flagAd = false;
                }

                // ジャンルの取得
                genre = dbAdapter.getGenre(day, order);

                // 今日が実施予定のジャンルかを設定
                dbAdapter.setRound(day, order, genre);

            } else { // 正解割合が壁に達しなかった場合
                // A failing result leaves the saved position unchanged; only retry stays visible.
                resultNext.setVisibility(View.GONE);
                resultReturnTop.setVisibility(View.GONE);

                // 判定結果を作成
                dbAdapter.replaceJudge(day, order, genre);

                studyComment = "ここでは正解割合が" + wall +"%になるまで復習を行ってください。";
            }

        // ジャンルから遷移してきた場合
        } else if (from.equals("genre")) {
            // The genre path keeps only the return button, which leads back to the genre
            // description.
            resultRetry.setVisibility(View.GONE);
            resultNext.setVisibility(View.GONE);
            resultReturnTop.setVisibility(View.GONE);

            // On this path a pass means zero wrong answers, whatever the stored threshold is.
            if (incorrectCursor.getCount() == 0) { // 不正解が0問の場合
                //判定テーブルと受かったジャンルテーブルからデータ削除
                dbAdapter.deleteJudge(day, order, genre);

                //ジャンルか否かを示すフラグをtrue＝ジャンル→ 0% に戻す
                dbAdapter.setRound(day, order, genre);

                // フラグ退避
                editor.putBoolean(genre,true);

                // The message text states 100% directly, because this branch is reached only with
                // no wrong answers.
                studyComment = "正解割合が" + 100 +"%に達しました。"
                        + "\n\nおめでとうございます。本ジャンルは0％に戻ります。"
                        + "\n他ジャンルも100％になるよう勉強してください。";
            } else { // 不正解がある場合

                //判定文言に設定
                studyComment = "ジャンル別では、正解割合が100%になるまで繰り返し勉強してください。";
            }

            // 判定結果を作成
            dbAdapter.replaceJudge(day, order, genre);
            // Forcing 100 here sets where the threshold line would go and hides it below.
            wall = 100;
        }

        // One apply commits every position and flag change made above; the review button later
        // writes its own flag separately.
        editor.apply(); // フラグ設定
        allCursor.close();
        correctCursor.close();
        incorrectCursor.close();
        dbAdapter.close();

        // 学習者へのコメントをセット
        TextView resultComment = findViewById(R.id.result_comment);
        // Comment text uses a smaller factor: (int)(3.8 * 5) = 19 dip on a 5-inch screen.
        resultComment.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (int)( 3.8 * inch));
        resultComment.setTextColor(Color.BLACK);
        resultComment.setText(studyComment);

        // 正解割合のアニメーションとバーの表示
        ProgressBar resultProgressBar = findViewById(R.id.result_scoreBar);
        // The bar animates from 0 to the percentage over 800 ms after a 1000 ms delay.
        ObjectAnimator anim = ObjectAnimator.ofInt(resultProgressBar,
                "progress",0,percentage);
        anim.setDuration(800);
        anim.setStartDelay(1000);
        anim.start();

        // 線の表示
        double displayW = DisplaySizeCheck.getDisplayPixel(this).x;
        ImageView line = findViewById(R.id.result_scoreBarLine);
        line.setImageResource(R.mipmap.result_scorebar_line);
        // The marker sits at 78% of the screen width scaled by the threshold; for example, 1080 px
        // and wall 80 give 1080 * 0.78 * 80 / 100 ≈ 673.9 px, in double arithmetic with no
        // truncation.
        line.setX((float)(displayW * 0.78 * wall / 100));

        // 100％の場合は非表示に
        if (wall == 100) line.setVisibility(View.INVISIBLE);

        // 押下イベントの遅れ防止タイマースタート
        startTime = System.currentTimeMillis();

        // インタースティシャル広告のロード
        loadInterstitialAd();
    }

    // 催促ダイアログ
    private void showReviewDialog() {
        // Once the learner has chosen the positive button, REVIEW is true and the dialog is never
        // built again.
        if (!preferences.getBoolean("REVIEW", false)) {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setIcon(R.mipmap.review_icon);
            alertDialog.setTitle(R.string.review_dialog_title);
            alertDialog.setMessage(getString(R.string.review_dialog_message));
            alertDialog.setPositiveButton(
                    getString(R.string.review_dialog_positive),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Google Playに飛ぶ
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market URI opens the store page for this app's package.
                            intent.setData(Uri.parse("market://details?id=jp.gr.java_conf.recorrect.kanken2_5_trial"));
                            startActivity(intent);

                            // フラグを立てる
                            editor.putBoolean("REVIEW", true);
                            // Applied at once, because onCreate's apply has already run by the
                            // time the dialog can be clicked.
                            editor.apply();
                        }
                    }
            );
            alertDialog.setNegativeButton(
                    getString(R.string.review_dialog_negative),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 何もしない
                        }
                    }
            );
            // The handler is bound to the thread running onCreate; the dialog appears after 1500
            // ms through the showReview Runnable.
            Handler handler = new Handler();
            handler.postDelayed(showReview, 1500);  // 表示させるまでの間隔
        }
    }

    // 広告のロード
    private void loadInterstitialAd() {
        // The load is asynchronous; a click before it finishes sees a null ad, unless an earlier
        // instance loaded one, and navigates with no ad.
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // This stores the loaded ad in the static field, not in the callback
                        // parameter of the same name.
                        ResultActivity.interstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure leaves the static field as it was.
                        super.onAdFailedToLoad(loadAdError);
                    }
                }
        );
    }

    /**
     * Restarts the question screen on the same path; retry never shows an ad.
     */
    public void onClickRetryButton(View view) {
        clickAnotherView = true;
        // らっぱ連打による押下イベントの遅れを防止
        if (System.currentTimeMillis() - startTime > CLICK_DELAY) {
            Intent retry = new Intent(this, QuestionDisplayActivity.class);
            retry.putExtra("FROM",from);
            startActivity(retry);
            finish();
        }
    }

    public void onClickNextButton(View view) {
        clickAnotherView = true;
        // らっぱ連打による押下イベントの遅れを防止
        if (System.currentTimeMillis() - startTime > CLICK_DELAY) {
            Intent next = new Intent(this,ProgramDescriptionActivity.class);
            // The next screen is started first, the ad is shown over it if one is loaded and
            // flagAd allows, and then this screen finishes.
            startActivity(next);

            // 確率が満たしたら広告表示
            if (interstitialAd != null && flagAd) {
                interstitialAd.show(this);
            }

            finish();
        }
    }

    public void onClickReturnTopButton(View view) {
        clickAnotherView = true;
        // らっぱ連打による押下イベントの遅れを防止
        if (System.currentTimeMillis() - startTime > CLICK_DELAY) {
            Intent returnTop = new Intent(this,MainActivity.class);
            startActivity(returnTop);

            // 確率が満たしたら広告表示
            if (interstitialAd != null && flagAd) {
                interstitialAd.show(this);
            }

            finish();
        }
    }

    public void onClickReturnButton(View view) {
        clickAnotherView = true;
        // らっぱ連打による押下イベントの遅れを防止
        if (System.currentTimeMillis() - startTime > CLICK_DELAY) {
            Intent return_ = new Intent(this,GenreDescriptionActivity.class);
            startActivity(return_);

            // 確率が満たしたら広告表示
            if (interstitialAd != null && flagAd) {
                interstitialAd.show(this);
            }

            finish();
        }
    }

    /**
     * Consuming the back key's down event leaves the buttons as the only way off this screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
