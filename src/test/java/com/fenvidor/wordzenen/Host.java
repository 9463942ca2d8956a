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

import org.robolectric.Robolectric;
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
 * Plays the host's part for the start and the tests: builds MainActivity, runs steps as Unity and
 * the player give them, starts the activities that the app asks for and closes finished ones.
 */
public class Host {

    public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Every intent that the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    private int reported;

    public Host(Class<? extends MainActivity> main) {
        screens.push(Robolectric.buildActivity(main).setup());
        for (int i = 0; i < 500 && !logged(SdkLog.TAG, "ads loaded"); i++) {
            idle(20);
        }
        settle();
    }

    public MainActivity main() {
        return (MainActivity) screens.getLast().get();
    }

    public Activity top() {
        return screens.peek().get();
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's threads finish, then starts the activities asked for and closes finished ones. */
    public void settle() {
        idle(300);
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AdActivity.class.getName())) {
                screens.peek().pause();
                screens.push(Robolectric.buildActivity(AdActivity.class, intent).setup());
                idle(300);
            }
        }
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (screens.isEmpty()) {
                return;
            }
            screens.peek().resume();
            idle(50);
        }
    }

    /** The foreground screen's root: a showing dialog's, else the top activity's content. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.findViewById(android.R.id.content);
        }
        return top().findViewById(android.R.id.content);
    }

    /** The first view under root whose text or simple class name is what, or null. */
    public static View find(View root, String what) {
        if (what.equals(root.getClass().getSimpleName())
                || root instanceof TextView && what.contentEquals(((TextView) root).getText())) {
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

    /**
     * One step: a MainActivity method with its arguments, back, tap TEXT (or a view's class
     * name), or install PACKAGE (then the top activity pauses and resumes).
     */
    public Object step(String step) throws Exception {
        String[] words = step.trim().split(" ");
        Object result = null;
        if (words[0].equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (words[0].equals("tap")) {
            find(screen(), step.trim().substring(4)).performClick();
        } else if (words[0].equals("install")) {
            PackageInfo info = new PackageInfo();
            info.packageName = words[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            screens.peek().pause().resume();
        } else {
            for (Method method : MainActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    result = method.invoke(main(), args);
                }
            }
        }
        settle();
        return result;
    }

    /** Prints the intents started and what Unity received since the last report, and the foreground's views. */
    public void report(String title) {
        System.out.println("== " + title);
        for (Intent intent : started.subList(reported, started.size())) {
            System.out.println("started: " + intent.toUri(0));
        }
        reported = started.size();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("unity received: " + item.msg);
        }
        ShadowLog.clear();
        if (!screens.isEmpty()) {
            print(screen(), "");
        } else {
            System.out.println("(app finished)");
        }
    }

    private static void print(View view, String indent) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
