package jp.gr.java_conf.recorrect.kanken2_5_trial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app as its host would, from the manifest's launcher activity,
 * taps the views whose id names -Dtaps="id id ..." lists, prints each screen's class and texts and
 * writes the last screen to target/screen.png.
 * mvn -q test -Dtest=AppStart -Dtaps="top_genreButton genre_yomiButton"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host().launch();
        System.out.println("start: " + host.describe());
        String taps = System.getProperty("taps", "").trim();
        for (String id : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            host.tap(id);
            System.out.println("tap " + id + ": " + host.describe());
            for (int i = 0; i < host.outside.size(); i++) System.out.println("  leaves the app: " + host.outside.get(i));
            host.outside.clear();
        }
        View screen = host.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
