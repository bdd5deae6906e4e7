/*
 * Robolectric test of VideoTrimActivity from launch to share. A six-second video is made in the
 * app's video folder and the screen is opened through VideoTrimActivity.launch from a bare
 * Activity, then the cut button is pressed. The test expects the success toast and exactly one
 * file ending in _cut.mp4 in the trim folder, with the source's length. It also expects a chooser
 * that sends the clip by a file provider content URI.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelveren.lercenker.ManifestProviders;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.SystemMediaStore;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.media2.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest {

    @Test
    public void cutWritesTheClipIntoTheTrimFolderAndSharesIt() throws Exception {
        ManifestProviders.install();
        SystemMediaStore.install();
        File video = TestVideos.make(new File(PathConstants.VIDEO_DIR), "2024_0101_120000.mp4", 6);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTrimActivity.launch(home, video.getPath());
        // The intent that launch started is captured and used to build the trim screen, so its
        // extras are the ones launch sets.
        Intent launch = shadowOf(home).getNextStartedActivity();
        // the screen loops the clip under a running indicator: frames come only as time is let run
        ShadowChoreographer.setPaused(true);
        // Only create, start and resume are run, not setup(), so the window is never made visible.
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class, launch).create().start().resume().get();
        // Half a second of clock lets the screen load the video before cut is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        activity.findViewById(R.id.video_trim_header_cut).performClick();

        assertEquals(activity.getString(R.string.video_trim_success), ShadowToast.getTextOfLatestToast());
        File[] clips = new File(PathConstants.TRIM_DIR).listFiles();
        assertEquals(1, clips.length);
        assertTrue(clips[0].getName().endsWith("_cut.mp4"));
        // The clip matches the source within 150 ms, so cutting without moving the range keeps the
        // whole video.
        assertEquals(TestVideos.durationMs(video), TestVideos.durationMs(clips[0]), 150);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String external = Environment.getExternalStorageDirectory().getPath();
        // The expected data URI is the provider's external root followed by the clip's path, with
        // the external storage prefix cut off.
        assertEquals(Uri.parse("content://com.pelveren.lightstarP9.fileprovider/external"
                + clips[0].getPath().substring(external.length())), send.getData());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
