/*
 * Walks the screens that hold no questions through Host: the start screen, each explanation page
 * reached from the success menu, the genre and test descriptions, and the store link. It then
 * checks that MainActivity keeps asking for the overlay permission until it is granted. A screen
 * is identified by its activity class plus a string resource that its text must contain.
 */
package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void assertScreen(Host host, Class<?> screen, int text) {
        assertEquals(screen, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains(host.top().getString(text)));
    }

    @Test
    public void walkThroughTheStartScreenAndTheExplanations() throws Exception {
        Host host = new Host().launch();
        assertScreen(host, MainActivity.class, R.string.top_description);

        host.tap("top_successRoadButton");
        assertScreen(host, SuccessMenuActivity.class, R.string.successmenu_description);
        String[] buttons = {"successmenu_aboutButton", "successmenu_genreButton", "successmenu_programButton", "successmenu_appButton"};
        int[] pages = {R.string.successroad_about, R.string.successroad_genre, R.string.successroad_program, R.string.successroad_app};
        // The two arrays pair up by index. Each menu button must open SuccessRoadActivity showing
        // its own page text, and return must land back on the menu.
        for (int i = 0; i < buttons.length; i++) {
            host.tap(buttons[i]);
            assertScreen(host, SuccessRoadActivity.class, pages[i]);
            host.tap("successroad_returnButton");
            assertScreen(host, SuccessMenuActivity.class, R.string.successmenu_description);
        }
        host.tap("successmenu_returnButton");
        assertScreen(host, MainActivity.class, R.string.top_description);

        host.tap("top_genreButton");
        assertScreen(host, GenreDescriptionActivity.class, R.string.genre_description);
        host.tap("genre_returnButton");
        host.tap("top_testButton");
        assertScreen(host, TestDescriptionActivity.class, R.string.testdescription_kakitori);
        host.tap("testDiscription_returnButton");
        assertEquals(MainActivity.class, host.top().getClass());

        host.tap("top_productButton");
        // The product button records an outgoing market intent for the package id without the
        // _trial suffix.
        assertEquals("market://details?id=jp.gr.java_conf.recorrect.kanken2_5", host.outside.get(0).getDataString());
    }

    @Test
    public void overlayDialogAsksUntilLeaveIsGranted() throws Exception {
        Host host = new Host().start(MainActivity.class);
        Activity main = host.top();
        // A fresh start without the overlay permission shows a dialog with the overlay message at
        // once.
        assertNotNull(host.dialog());
        assertTrue(host.describe().contains(main.getString(R.string.alert_overray_message)));

        host.tap("button1");
        Intent settings = host.outside.get(0);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Cancelling from settings while the permission is still missing makes the app send the
        // same request again once 1000 ms have passed, which gives a second intent.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.pass(1000);
        assertEquals(2, host.outside.size());

        // Once overlays are allowed, the same result adds no intent, and a new start shows no
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.pass(1000);
        assertEquals(2, host.outside.size());
        assertNull(new Host().start(MainActivity.class).dialog());
    }
}
