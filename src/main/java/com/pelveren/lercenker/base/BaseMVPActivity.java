/*
 * Adds three shared behaviours to activities: a local receiver for the application's foreground
 * and background broadcasts, registration with DialogManager, and fullscreen on or off as
 * orientation changes. The app-state receiver lives from onCreate to onDestroy, so even stopped
 * activities learn of state changes through onAppStateChanged.
 */
package com.pelveren.lercenker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.common.mvp.AbsMVPActivity;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.xplayer.IOrientationChanged;

import unnamed.ActivityTracker;

public abstract class BaseMVPActivity<V, P extends AbsPresenter<V>> extends AbsMVPActivity<V, P>
        implements IOrientationChanged {

    private BroadcastReceiver appStateReceiver = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAppStateReceiver();
        // attach runs in onCreate and again in onStart, so an activity coming back to the
        // foreground attaches again, while detach happens only in onDestroy.
        DialogManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.getInstance().detach(this);
        unregisterAppStateReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogManager.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Android calls this only when the activity handles orientation changes itself through
     * configChanges; otherwise it recreates the activity. An undefined orientation matches neither
     * branch and changes nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeOrientation();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitOrientation();
            // Only the portrait branch reports the activity to ActivityTracker.
            ActivityTracker.getInstance().track(this);
        }
    }

    /**
     * Applies the current orientation on demand, without the ActivityTracker call made in
     * onConfigurationChanged.
     */
    public final void refreshOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeOrientation();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitOrientation();
        }
    }

    @Override
    public void onPortraitOrientation() {
        // Clears only the fullscreen bit and keeps the other flags; changing the attributes object
        // alone has no effect until setAttributes passes it back to the window.
        getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    public void onLandscapeOrientation() {
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(getWindow().getAttributes());
    }

    private void registerAppStateReceiver() {
        if (appStateReceiver == null) {
            appStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the extra counts as false, that is background.
                    boolean appState = intent.getBooleanExtra(
                            LercenkerApplication.EXTRA_APP_STATE, false);
                    BaseMVPActivity.this.onAppStateChanged(appState);
                }
            };
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appStateReceiver);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LercenkerApplication.APP_STATE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(appStateReceiver, intentFilter);
    }

    private void unregisterAppStateReceiver() {
        if (appStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appStateReceiver);
            appStateReceiver = null;
        }
    }

    /**
     * Receives true after the process resumes and false after it stops; empty by default.
     */
    protected void onAppStateChanged(boolean foreground) {

    }
}
