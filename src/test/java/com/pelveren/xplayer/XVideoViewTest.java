package com.pelveren.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.pelveren.media2.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XVideoViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ijkPlayerPlaysAFileAndSeeksByAGesture() throws Exception {
        playAndSeek(false);
    }

    @Test
    public void androidPlayerPlaysAFileAndSeeksByAGesture() throws Exception {
        playAndSeek(true);
    }

    private void playAndSeek(boolean useAndroidPlayer) throws Exception {
        File video = TestVideos.make(folder.getRoot(), "clip.mp4", 10);
        if (useAndroidPlayer) {
            // Robolectric's MediaPlayer learns a file's length from the test
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
                    new ShadowMediaPlayer.MediaInfo((int) TestVideos.durationMs(video), 0));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XVideoView view = new XVideoView(activity);
        activity.setContentView(view);
        view.init(false, useAndroidPlayer);
        view.setStartOnPrepared(true);
        view.setDataSource(video.getPath());
        view.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
        assertEquals(10000, view.getDuration(), 100);

        // a horizontal swipe over 3/4 of the width in landscape seeks 3/4 of the 10 s ahead
        view.onLandscapeOrientation();
        shadowOf(Looper.getMainLooper()).idle();
        View surface = view.findViewById(R.id.view_x_video_player);
        int y = surface.getHeight() / 2;
        int w = view.getWidth();
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 8f, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, w * 0.75f, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, w * 0.75f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, ((SeekBar) view.findViewById(R.id.video_ctrl_progress)).getProgress());
        assertEquals(7000, view.getCurrentPosition(), 300);
        assertTrue(view.isPlaying());
    }
}
