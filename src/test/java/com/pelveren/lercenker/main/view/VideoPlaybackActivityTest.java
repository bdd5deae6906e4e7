/*
 * Robolectric tests of VideoPlaybackActivity on real short videos that TestVideos makes in the
 * app's video folder. open wraps the file in a FileDetail, builds the launch intent through
 * VideoPlaybackResultContract as callers do, builds the activity and idles the looper so playback
 * can begin. One test lets playback run to its end and checks which header and file buttons are
 * shown. The other checks that sharing sends a content URI, which the content resolver maps back
 * to the file's path.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.SystemMediaStore;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.view.VideoView;
import com.pelveren.lercenker.main.contract.VideoPlaybackResultContract;
import com.pelveren.media2.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import unnamed.FileDetail;
import unnamed.VideoPlaybackInput;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackActivityTest {

    /**
     * The FileDetail carries the file's name, its path twice and its byte length as a string. The
     * contract turns it, together with 3, into the intent.
     */
    private static VideoPlaybackActivity open(File video) {
        FileDetail local = new FileDetail(video.getName(), false, null, true, video.getPath(), video.getPath(), false,
                String.valueOf(video.length()), 0);
        Intent intent = new VideoPlaybackResultContract().createIntent(RuntimeEnvironment.getApplication(),
                new VideoPlaybackInput(3, local));
        VideoPlaybackActivity activity = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aLocalVideoPlaysToCompletion() throws Exception {
        // Six seconds, so the cut check below sees a clip longer than five seconds.
        File video = TestVideos.make(new File(PathConstants.VIDEO_DIR), "2024_0101_100000_001.MP4", 6);
        VideoPlaybackActivity activity = open(video);
        VideoView player = activity.findViewById(R.id.video_playback_videoview);

        assertEquals(video.getName(), ((TextView) activity.findViewById(R.id.video_playback_header_title)).getText().toString());
        assertTrue(player.isPlaying());
        // A local file longer than five seconds can be cut; it is shared, not downloaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_playback_header_cut).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_playback_file_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_playback_file_download).getVisibility());

        // Running the clock seven seconds, one past the length, lets playback finish. The position
        // then equals the duration, which matches ffprobe's reading within 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(player.isPlaying());
        assertEquals(player.getDuration(), player.getCurrentPosition());
        assertEquals(TestVideos.durationMs(video), player.getDuration(), 50);
    }

    @Test
    public void shareSendsAContentUriOfTheFile() throws Exception {
        // Installed before the file is made and the activity opened. The check at the end queries
        // the shared URI through the content resolver.
        SystemMediaStore.install();
        File video = TestVideos.make(new File(PathConstants.VIDEO_DIR), "2024_0101_100500_002.MP4", 1);
        VideoPlaybackActivity activity = open(video);

        activity.findViewById(R.id.video_playback_file_share).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent. Its stream extra must use the
        // content scheme, and querying it must return a row whose _data column is the original
        // path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(video.getPath(), cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        }
    }
}
