/*
 * Holds the loaded task list and turns it into coin rewards. nextTask picks the first task whose
 * package is not installed, showTaskInterstitialView shows it in a dialog built by taskView, and
 * tapping Get records the package as started before opening it. checkInstalls, called later, pays
 * each started package that has been installed since and then forgets it, so one Get pays at most
 * once. A Get tapped while the app is already installed is never recorded, so it pays nothing.
 */
package com.dordevo.adx.sdk.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.TaskActiveListener;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.internal.AdOpener;
import ads.internal.AppContext;
import ads.internal.SdkLog;
import ads.internal.SdkRuntime;

/**
 * The document's tasks: apps that pay coins once the player installs them from a task's Get.
 */
public class TaskAgent {

    /**
     * volatile, so a list set on one thread is seen on the others. setTasks stores the caller's
     * list itself, not a copy.
     */
    private static volatile List<SelfAdData> tasks = new ArrayList<>();
    /** Packages whose Get was tapped while not installed, and that have not paid yet. */
    private static final Set<String> started = new HashSet<>();

    public static void setTasks(List<SelfAdData> loaded) {
        tasks = loaded;
    }

    public static List<SelfAdData> getTasks() {
        return tasks;
    }

    public static boolean hasInterstitialTaskData() {
        return nextTask() != null;
    }

    /**
     * Tasks are tried in list order. Gives null when the list is empty or every package is
     * installed.
     */
    private static SelfAdData nextTask() {
        for (SelfAdData task : tasks) {
            if (!isInstalled(AppContext.context, task.pkgname)) {
                return task;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String pkgname) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is the
            // only path that returns false.
            context.getPackageManager().getPackageInfo(pkgname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows a task whose app is not installed in a dialog on the current activity. */
    public static void showTaskInterstitialView(String page, final TaskViewListener listener) {
        SelfAdData task = nextTask();
        if (task == null) {
            return;
        }
        // The dialog is built on SdkRuntime.context; page is used only in the log line.
        Dialog dialog = new Dialog(SdkRuntime.context);
        dialog.setContentView(taskView(SdkRuntime.context, task, dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on every dismissal, including the one that Get triggers.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        dialog.show();
        SdkLog.log("task", "interstitial", page, "show " + task.pkgname);
        if (listener != null) {
            listener.onShow();
        }
    }

    /** Get also dismisses the dialog, if one is given. */
    public static View taskView(final Context context, final SelfAdData task, final Dialog dialog) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        ImageLoader.getInstance().displayImage(task.iconurl, image);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setText("Install " + task.pkgname + " to get " + task.coins + " coins");
        layout.addView(text);
        Button get = new Button(context);
        get.setText("Get");
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when Get is tapped: an app that is already installed is not recorded, so
                // checkInstalls never pays for it.
                if (!isInstalled(context, task.pkgname)) {
                    started.add(task.pkgname);
                }
                AdOpener.open(context, task, "task");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        layout.addView(get);
        return layout;
    }

    /** Pays each started task whose app is now installed, once: its coins times coinCurrency. */
    public static void checkInstalls(Context context, TaskActiveListener listener, float coinCurrency) {
        for (SelfAdData task : tasks) {
            if (started.contains(task.pkgname) && isInstalled(context, task.pkgname)) {
                started.remove(task.pkgname);
                if (listener != null) {
                    // The product is truncated toward zero: 50 coins at 1.5 give 75, while 3 coins
                    // at 0.25 give 0, since 0.75 truncates to 0.
                    listener.onReward(context, (int) (task.coins * coinCurrency));
                }
            }
        }
    }
}
