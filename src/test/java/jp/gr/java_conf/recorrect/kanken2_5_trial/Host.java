package jp.gr.java_conf.recorrect.kanken2_5_trial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the host's part for the start and the tests: starts each activity that the app starts,
 * ends those that finish, lets time pass and taps views by their id names. AsyncTasks run at once
 * on the main thread, so that every step ends settled.
 */
public class Host {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents that leave the app (store pages, system settings), in the order they were sent. */
    public final List<Intent> outside = new ArrayList<>();
    private long shownAt;

    public Host() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public Host start(Class<? extends Activity> activity) {
        stack.push(Robolectric.buildActivity(activity).setup());
        shownAt = System.currentTimeMillis();
        return pass(2000);
    }

    /** The manifest's launcher activity, as the host starts the app. */
    public Host launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Lets time pass, following the activities that the app starts and finishes meanwhile. */
    public Host pass(long millis) {
        for (long t = 0; t <= millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        return this;
    }

    /**
     * Taps the view of that id name a few seconds later, as a person would: at least two seconds
     * of real time after its screen came up, as ResultActivity drops taps before that.
     */
    public Host tap(String idName) throws InterruptedException {
        pass(3000);
        Thread.sleep(Math.max(0, shownAt + 2100 - System.currentTimeMillis()));
        View view = find(idName);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + describe());
        view.performClick();
        return pass(2000);
    }

    /** Answers the questions on screen in turn: shows each answer, then marks it right or wrong. */
    public Host answer(boolean... right) throws InterruptedException {
        for (boolean mark : right) {
            tap("question_answerButton");
            tap(mark ? "question_correctButton" : "question_incorrectButton");
        }
        return this;
    }

    private void follow() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (!name.startsWith(getClass().getPackage().getName())) {
                outside.add(intent);
                continue;
            }
            try {
                Class<? extends Activity> activity = Class.forName(name).asSubclass(Activity.class);
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(activity, intent).setup());
                shownAt = System.currentTimeMillis();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        boolean topFinished = false;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                if (controller == stack.peek()) {
                    controller.pause().stop();
                    topFinished = true;
                }
                controller.destroy();
                it.remove();
            }
        }
        if (topFinished && !stack.isEmpty()) {
            stack.peek().restart().resume();
            shownAt = System.currentTimeMillis();
        }
    }

    public Dialog dialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) showing = dialog;
        }
        return showing;
    }

    public View find(String idName) {
        String[] packages = {top().getPackageName(), "android"};
        View screen = top().getWindow().getDecorView();
        View[] roots = dialog() == null ? new View[]{screen} : new View[]{dialog().getWindow().getDecorView(), screen};
        for (View root : roots) {
            for (String pkg : packages) {
                int id = top().getResources().getIdentifier(idName, "id", pkg);
                View view = id == 0 ? null : root.findViewById(id);
                if (view != null && view.isShown()) return view;
            }
        }
        return null;
    }

    /** The top screen's class and its visible texts, a dialog's first. */
    public String describe() {
        StringBuilder out = new StringBuilder(top().getClass().getSimpleName());
        if (dialog() != null) texts(dialog().getWindow().getDecorView(), out);
        texts(top().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
