/*
 * Checks that BaseMVPActivity reports the app moving between foreground and background to
 * onAppStateChanged. RecordingActivity plugs DefaultPresenter into the base class and stores each
 * reported flag. The test drives one activity through setup, stop and return, and lets the main
 * looper run between the steps. It then expects the flags true, false, true in that order.
 */
package com.pelveren.lercenker.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.ManifestProviders;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DeviceFileContract;

@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    /** An app screen that records the app state changes it is told about. */
    public static class RecordingActivity extends BaseMVPActivity<DeviceFileContract.DeviceFileView, DefaultPresenter>
            implements DeviceFileContract.DeviceFileView {
        /**
         * Flags in the order they were reported; true means foreground.
         */
        final List<Boolean> states = new ArrayList<>();

        @NonNull
        @Override
        protected DefaultPresenter createPresenter() {
            return new DefaultPresenter(this);
        }

        @Override
        protected void onAppStateChanged(boolean foreground) {
            states.add(foreground);
        }
    }

    @Test
    public void theAppGoingToTheBackgroundAndBackReachesItsActivities() {
        ManifestProviders.install();
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process waits before it reports stop
        controller.restart().start().resume();
        // Runs whatever the return to the foreground posted on the main looper before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // setup's resume reports true, the stop reports false after the wait, and the resume
        // reports true again.
        assertEquals(Arrays.asList(true, false, true), controller.get().states);
    }
}
