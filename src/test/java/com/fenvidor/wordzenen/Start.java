/*
 * Drives the app as a device would under Robolectric. launch builds the main activity on a stack
 * of activity controllers and waits for the SDK's ads loaded log. settle runs after every step: it
 * records each activity the app started, builds AdActivity starts on top of the stack, and tears
 * finished activities down from the top, resuming the one below. step turns a text command into a
 * back press, a tap on a view found by text or class, a package install or a MainActivity method
 * call. report prints what happened since the last report.
 */
package com.fenvidor.wordzenen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.adx.sdk.adboost.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import adserver.AdServer;
import ads.internal.SdkLog;

/**
 * The app's start, left out of the default test run: plays the host's part (here and for the
 * tests) with the stand-in ad server, builds MainActivity, runs the steps of -Dsteps (separated
 * by ";"), starts the activities that the app asks for and closes finished ones.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * peek is the foreground activity. getLast is the earliest launched activity that is still
     * open.
     */
    public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Every intent that the app started. */
    public final List<Intent> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        AdServer.start();
        launch(MainActivity.class);
        report("start");
        // With no steps property, the split gives one empty string, which the blank check skips,
        // as it does empty parts between two semicolons.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                Object result = step(step);
                report(step.trim() + (result != null ? " -> " + result : ""));
            }
        }
    }

    public Start launch(Class<? extends MainActivity> main) throws Exception {
        // Cleared first, so an ads loaded line from an earlier launch cannot end the wait early.
        ShadowLog.clear();
        screens.push(Robolectric.buildActivity(main).setup());
        // Polls at most 500 times, about 20 ms apart, roughly 10 s in all. If the line never
        // appears, it goes on without failing.
        for (int i = 0; i < 500 && !ShadowLog.getLogsForTag(SdkLog.TAG).toString().contains("ads loaded"); i++) {
            idle(20);
        }
        settle();
        return this;
    }

    public MainActivity main() {
        return (MainActivity) screens.getLast().get();
    }

    public Activity top() {
        return screens.peek().get();
    }

    private static void idle(long millis) throws InterruptedException {
        // The first idle runs queued main-thread work, the sleep gives background threads time,
        // and the second idle runs what they posted back.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's threads finish, starts the activities asked for and closes finished ones. */
    public void settle() throws Exception {
        idle(300);
        // Drains every pending start in order. All are recorded, but only AdActivity is built;
        // others, such as store links, are only kept in started.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AdActivity.class.getName())) {
                // The current top is paused before the new page is set up over it.
                screens.peek().pause();
                screens.push(Robolectric.buildActivity(AdActivity.class, intent).setup());
                idle(300);
            }
        }
        // Only finished activities at the top are popped, so a finished activity under an open one
        // stays until the top closes.
        while (!screens.isEmpty() && top().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty()) {
                screens.peek().resume();
            }
            idle(50);
        }
    }

    /** The foreground screen: a showing dialog's content, else the top activity's. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is used only while it is showing; once it is dismissed, the top
        // activity is used.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).findViewById(android.R.id.content);
    }

    /** The first view under root whose text or class's simple name is what, or null. */
    public static View find(View root, String what) {
        // Depth-first in child order, checking the root itself first. A class match needs the
        // exact simple name, so a subclass of ImageView does not match "ImageView".
        if (what.equals(root.getClass().getSimpleName()) || root instanceof TextView && what.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A MainActivity method and its arguments, back, tap TEXT, or install PACKAGE (then a pause and resume). */
    public Object step(String step) throws Exception {
        String[] words = step.trim().split(" ");
        Object result = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (words[0].equals("back")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (words[0].equals("tap")) {
            // Everything after "tap " is the text, so texts with spaces work. If no view matches,
            // find returns null and the click throws NullPointerException.
            find(screen(), step.trim().substring(4)).performClick();
        } else if (words[0].equals("install")) {
            PackageInfo info = new PackageInfo();
            info.packageName = words[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            // The foreground activity goes through onPause and onResume after the install.
            screens.peek().pause().resume();
        } else {
            for (Method method : MainActivity.class.getMethods()) {
                // Matches by name and argument count only. int parameters are parsed and fail on
                // non-numbers; all others get the word as a String. Every matching overload is
                // invoked, and the last result is kept.
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    result = method.invoke(main(), args);
                }
            }
        }
        // Every step ends with settle, so started activities are on the stack before the next
        // step.
        settle();
        return result;
    }

    /** Prints the intents started, what Unity received and the SDK logged since the last report, and the foreground's views. */
    public void report(String title) {
        System.out.println("== " + title);
        for (Intent intent : started) {
            System.out.println("started: " + intent.toUri(0));
        }
        // Cleared, like ShadowLog below, so each report prints only what came after the previous
        // one.
        started.clear();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals(SdkLog.TAG)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        ShadowLog.clear();
        // An empty stack means the app has finished, which print reports for null.
        print(screens.isEmpty() ? null : screen(), "");
    }

    private static void print(View view, String indent) {
        if (view == null) {
            System.out.println("(app finished)");
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
