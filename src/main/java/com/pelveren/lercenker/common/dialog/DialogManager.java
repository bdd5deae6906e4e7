/*
 * One process-wide manager keeps a loading dialog per activity, built on the first showLoading for
 * the activity attached last and reused afterwards. Every dialog action runs on the main thread,
 * so request observers on any thread may call showLoading and hideLoading. The map holds each
 * activity that ever showed a dialog until detach removes it.
 */
package com.pelveren.lercenker.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the loading dialog of each attached activity. The loading dialog shows on the activity
 * attached (created or started) last; detach closes and forgets that activity's dialog.
 */
public final class DialogManager {
    private static final DialogManager instance = new DialogManager();

    /**
     * Keyed by activity instance; entries leave only through detach.
     */
    private final Map<Activity, Dialog> loadingDialogs = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read inside the main-thread action, so a show posted from a background thread uses whichever
     * activity is current when it runs.
     */
    private Activity current;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        current = activity;
    }

    public void detach(Activity activity) {
        Dialog dialog = loadingDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (current == activity) {
            current = null;
        }
    }

    public void showLoading() {
        runOnMain(() -> {
            Activity activity = current;
            // A finishing or destroyed activity cannot show a window, so the request is dropped,
            // not queued.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Dialog dialog = loadingDialogs.get(activity);
            if (dialog == null) {
                dialog = new Dialog(activity);
                dialog.setContentView(new ProgressBar(activity));
                // Back can still cancel the dialog; only touches outside it are ignored.
                dialog.setCanceledOnTouchOutside(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                loadingDialogs.put(activity, dialog);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnMain(() -> {
            // Hides every known dialog, not just the current activity's, so a reply that arrives
            // after a switch of activity still clears the earlier spinner.
            for (Dialog dialog : loadingDialogs.values()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void dismiss() {
        hideLoading();
    }

    public void dismissAll() {
        runOnMain(() -> {
            for (Dialog dialog : loadingDialogs.values()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
