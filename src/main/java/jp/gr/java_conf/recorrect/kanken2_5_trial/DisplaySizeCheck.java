/*
 * Works out the physical screen diagonal from the full display size in pixels and the density of
 * each axis, and also returns that pixel size, which QuestionDisplayActivity uses to size its memo
 * pad.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size helpers. Every screen scales its text with the diagonal in inches.
 */
public class DisplaySizeCheck {

    // 画面の対角線の長さ（インチ）
    public static double getDisplayInch(Context context) {
        Point pixel = getDisplayPixel(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = pixel.x / metrics.xdpi;
        double height = pixel.y / metrics.ydpi;
        // Example: 1080 by 1920 pixels at 400 dpi is 2.7 by 4.8 inches, giving sqrt(7.29 + 23.04),
        // about 5.51 inches.
        return Math.sqrt(width * width + height * height);
    }

    // 画面のサイズ（ピクセル）
    public static Point getDisplayPixel(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes the system bars, so the diagonal covers the whole panel.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
