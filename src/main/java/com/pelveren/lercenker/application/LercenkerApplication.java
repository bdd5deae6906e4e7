/*
 * Sets up app-wide services in a fixed order when the process starts, then reports foreground and
 * background moves of the whole process. Process resume and stop events become local broadcasts of
 * APP_STATE_ACTION carrying a boolean extra, which activities can listen for. Activity create,
 * start and stop events are passed to ActivityTracker.
 */
package com.pelveren.lercenker.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.base.logger.AndroidLogAdapter;
import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.map.base.XMap;
import com.hjq.toast.style.WhiteToastStyle;

import unnamed.ActivityTracker;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public class LercenkerApplication extends Application
        implements DefaultLifecycleObserver {

    public static final String APP_STATE_ACTION = "application_lifecycle_changed";
    public static final String EXTRA_APP_STATE = "extra_app_state";
    /**
     * Only create, start and stop are forwarded to ActivityTracker; the other callbacks are left
     * empty.
     */
    private final ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityTracker.getInstance().track(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            ActivityTracker.getInstance().track(activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            ActivityTracker.getInstance().track(activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        UnifiedLink.init(this);
        // ProcessLifecycleOwner reports the app as a whole: resume when the first activity resumes
        // and stop shortly after the last one stops, so switching between single activities does
        // not trigger the broadcasts below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Installed after UnifiedLink.init, so an exception thrown from that call is not written
        // to a crash log by CrashHandler.
        CrashHandler.getInstance().init(this);

        Logger.addLogAdapter(
                AndroidLogAdapter.newBuilder()
                        .tag("Lercenker")
                        .loggable(LercenkerApplication::isLogEnabled).build());

        UserPreferences.getInstance().init(this);
        XDownload.getInstance().init(this, 15, 3,"");

        registerActivityLifecycleCallbacks(activityCallbacks);
        ToastUtils.init(this);
        ToastUtils.setStyle(new WhiteToastStyle());
        ToastUtils.showWithGravityOffset(Gravity.BOTTOM, 0, 200);

        // The map component starts only once the stored privacy_policy_status flag is true; with
        // no stored value, as on a first launch, the default false keeps it off.
        if (UserPreferences.getInstance().getBooleanWithDefault(
                "privacy_policy_status", false)) {
            XMap.initialize(this);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.t("Lercenker").k("on application pause");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.t("Lercenker").k("on application resume");
        // true is sent here and false in onStop, and receivers read EXTRA_APP_STATE to tell the
        // two apart.
        Intent intent = new Intent(APP_STATE_ACTION);
        intent.putExtra(EXTRA_APP_STATE, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.t("Lercenker").k("on application start");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Logger.t("Lercenker").k("on application stop");
        Intent intent = new Intent(APP_STATE_ACTION);
        intent.putExtra(EXTRA_APP_STATE, false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns true for every priority and tag, so the adapter logs everything.
     */
    private static boolean isLogEnabled(int priority, String tag) {
        return true;
    }
}
