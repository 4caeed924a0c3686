/*
 * Shows the splash layout with no title bar for one second, then opens MainActivity and finishes.
 * The delayed task goes through a Handler that onDestroy clears.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

public class SplashActivity extends Activity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        handler = new Handler();
        handler.postDelayed(new splashHandler(),1000);

    }

    /**
     * Runs on the main thread after the 1000 ms delay; finishing here keeps the splash out of the
     * back stack.
     */
    class splashHandler implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A recreated splash screen posts its own task, so this one must not open MainActivity too.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key skips Activity's default handling of that key-down
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
