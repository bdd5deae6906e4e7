/*
 * Runs PreviewActivity, opened through CameraScreens' openPreview, against the inherited camera.
 * The device check is passed by the AcceptingCryptUtil shadow. Most tests repeat for both
 * protocols and call close() before the next pass. They cover the live view, recording with its
 * timer, time-lapse timing, mode changes, photo capture, events pushed by the camera and Wi-Fi
 * loss. The timer is driven through tick(), which moves the main looper clock forward, and
 * pickMode() taps an entry in the mode list. The lapse tests clear the "time_lapse_recording"
 * preference each pass, so a choice kept from the other protocol cannot carry over.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.crypt.AcceptingCryptUtil;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.WorkModeListAdapter;
import com.pelveren.lercenker.common.util.WorkModeUtil;
import com.pelveren.xplayer.XLiveVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import camera.StandInCamera;
import unnamed.UserPreferences;

/** Behind the device check (the test's own accepting shadow), against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class PreviewActivityTest extends CameraScreens {
    /**
     * The protocols the looping tests run against, in this order.
     */
    private static final int[] PROTOCOLS = {StandInCamera.NOVATEK, StandInCamera.HISNET};

    @Test
    public void connectOpensThePreviewPlayingTheCameraLiveView() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openPreview(protocol);
            XLiveVideoView player = activity.findViewById(R.id.preview_player_view);
            // the size that the stand-in's RTSP server describes
            assertEquals(1280, player.getVideoWidth());
            // Request "2019" must be seen on NOVATEK and never on HISNET.
            assertEquals(protocol == StandInCamera.NOVATEK, camera.requests().contains("2019"));
            assertFalse(((TextView) activity.findViewById(R.id.preview_device_state_resolution)).getText().toString().isEmpty());
            close();
        }
    }

    @Test
    public void recordTogglesTheCameraRecordingAndTheTimer() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openPreview(protocol);
            TextView timer = activity.findViewById(R.id.preview_recording_timer);
            activity.findViewById(R.id.preview_operation_record).performClick();
            // Both sides must agree: the camera records and the timer view is shown.
            await("recording", () -> camera.isRecording() && timer.getVisibility() == View.VISIBLE);
            // the clock starts once the camera's recording time has come back: any change shows that
            String before = timer.getText().toString();
            // Each poll moves the clock on one second, until the text differs from its value
            // before the clock started.
            await("the clock starts", () -> !before.equals(tick(timer, 1)));
            String shown = timer.getText().toString();
            // Two more seconds must change the text again, which shows the clock keeps running.
            assertNotEquals(shown, tick(timer, 2));

            activity.findViewById(R.id.preview_operation_record).performClick();
            await("stopped", () -> !camera.isRecording() && timer.getVisibility() == View.GONE);
            close();
        }
    }

    @Test
    public void lapseRecordingCountsOneSecondPerThirtyFramesOfTheCameraInterval() throws Exception {
        for (int protocol : PROTOCOLS) {
            UserPreferences.getInstance().remove("time_lapse_recording"); // no interval chosen on this phone yet
            PreviewActivity activity = openPreview(protocol);
            pickMode(activity, WorkModeUtil.TIME_LAPSE);
            // the camera's first interval (option 1): one frame a second; the spinner goes with its answer
            await("lapse mode", () -> (protocol == StandInCamera.NOVATEK ? "1" : "1SEC").equals(
                    camera.setting(protocol == StandInCamera.NOVATEK ? "9598" : "25"))
                    && !ShadowDialog.getLatestDialog().isShowing());
            TextView timer = activity.findViewById(R.id.preview_recording_timer);
            activity.findViewById(R.id.preview_operation_record).performClick();
            // At one frame a second, the timer reads "00:01" once the clock starts. It still reads
            // "00:01" ten seconds later and "00:02" after 25 more, 36 seconds in all.
            await("the clock starts", () -> camera.isRecording() && "00:01".equals(tick(timer, 1)));
            assertEquals("00:01", tick(timer, 10));
            assertEquals("00:02", tick(timer, 25));
            close();
        }
    }

    @Test
    public void leavingLapseModeEndsInThePickedMode() throws Exception {
        for (int protocol : PROTOCOLS) {
            // The lapse interval is read under "9598" on NOVATEK and "25" on HISNET. It reads "0"
            // or "OFF" when lapse is off.
            String lapse = protocol == StandInCamera.NOVATEK ? "9598" : "25";
            String off = protocol == StandInCamera.NOVATEK ? "0" : "OFF";
            UserPreferences.getInstance().remove("time_lapse_recording"); // a choice kept from the other camera
            PreviewActivity activity = openPreview(protocol);
            pickMode(activity, WorkModeUtil.TIME_LAPSE);
            // Each wait also needs the latest dialog closed, so the next pick starts only after
            // the previous change has finished.
            await("lapse mode", () -> !off.equals(camera.setting(lapse)) && !ShadowDialog.getLatestDialog().isShowing());
            pickMode(activity, WorkModeUtil.VIDEO);
            await("video mode", () -> off.equals(camera.setting(lapse)) && !ShadowDialog.getLatestDialog().isShowing());

            pickMode(activity, WorkModeUtil.TIME_LAPSE);
            await("lapse mode", () -> !off.equals(camera.setting(lapse)) && !ShadowDialog.getLatestDialog().isShowing());
            pickMode(activity, WorkModeUtil.PHOTO);
            // Leaving lapse for photo mode ends with the camera in work mode 0.
            await("photo mode", () -> camera.workMode() == 0 && !ShadowDialog.getLatestDialog().isShowing());
            close();
        }
    }

    @Test
    public void photoModeTakesOnePhotoATap() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openPreview(protocol);
            pickMode(activity, WorkModeUtil.PHOTO);
            await("photo mode", () -> camera.workMode() == 0);
            // In photo mode the snapshot hotkey is INVISIBLE.
            await("the screen follows", () -> activity.findViewById(R.id.preview_hotkey_snapshot).getVisibility() == View.INVISIBLE);
            // Photos go to CARDV/PHOTO on NOVATEK and to photo on HISNET.
            File photos = new File(camera.card(), protocol == StandInCamera.NOVATEK ? "CARDV/PHOTO" : "photo");
            int before = photos.list().length;
            // soundPool is a private field read by reflection. Clearing it first means only this
            // capture's sound counts.
            SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
            shadowOf(sounds).clearPlayed();
            activity.findViewById(R.id.preview_operation_record).performClick();
            await("the capture ends with its sound", () -> shadowOf(sounds).wasResourcePlayed(R.raw.captrue));
            // One tap makes exactly one new file. The timed-capture indicator stays hidden.
            assertEquals(before + 1, photos.list().length);
            assertEquals(View.GONE, activity.findViewById(R.id.preview_timed_capture_state).getVisibility());
            close();
        }
    }

    @Test
    public void eventPushedByTheCameraChangesTheScreen() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openPreview(protocol);
            View timer = activity.findViewById(R.id.preview_recording_timer);
            assertEquals(View.GONE, timer.getVisibility());
            // the device's own "recording started", e.g. from its button
            await("the event arrives", () -> {
                // An exception from push counts as not yet, and the push is sent again on the next
                // poll.
                try {
                    camera.push(1);
                } catch (Exception e) {
                    return false;
                }
                return timer.getVisibility() == View.VISIBLE;
            });
            close();
        }
    }

    @Test
    public void wifiLossClosesThePreview() throws Exception {
        PreviewActivity activity = openPreview(StandInCamera.NOVATEK);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback is told the network is lost. The preview then
        // finishes, shows the disconnect toast and leaves the protocol UNDEFINED.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        await("the preview closes", activity::isFinishing);
        assertEquals(app.getString(R.string.wifi_disconnected), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(UnifiedLink.Protocol.UNDEFINED, UnifiedLink.getInstance().protocolType());
    }

    /**
     * Finds the mode's index in the adapter data, scrolls to it and idles so its view holder is
     * bound, then clicks it. A mode missing from the list gives -1 and no view holder.
     */
    private static void pickMode(PreviewActivity activity, WorkMode mode) {
        RecyclerView modes = activity.findViewById(R.id.preview_operation_mode_list);
        int position = ((WorkModeListAdapter) modes.getAdapter()).getData().indexOf(mode);
        modes.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        modes.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The timer's text after the app's clock has run the given seconds. */
    private static String tick(TextView timer, int seconds) {
        // Moves the main looper clock on by the given seconds, running the tasks that fall due,
        // then reads the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return timer.getText().toString();
    }
}
