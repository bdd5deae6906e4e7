/*
 * Plays generated clips through VideoView inside a Robolectric activity. open builds the view with
 * footer, simple controls and start-on-prepared, gives it a path, prepares it and idles the main
 * looper, so each test starts after preparation has been handled. Playback time moves only as a
 * test idles the main looper for a set duration, which is how completion and the three-second
 * position are reached.
 */
package com.pelveren.lercenker.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelveren.lercenker.R;
import com.pelveren.media2.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The options are set and initPlayer is called before setDataSource and prepareAsync. With
     * start-on-prepared set, the view is already playing when idle() returns, which the first test
     * asserts at once.
     */
    private VideoView open(String path) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView view = new VideoView(activity);
        activity.setContentView(view);
        view.setShowFooter(true).setShowSimpleCtrl(true).setStartOnPrepared(true).initPlayer();
        view.setDataSource(path);
        view.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void playsAFileToCompletion() throws Exception {
        File video = TestVideos.make(folder.getRoot(), "clip.mp4", 3);
        // A one-element array lets the listener lambda change the flag, since a lambda can only
        // capture effectively final locals.
        boolean[] completed = {false};
        VideoView view = open(video.getPath());
        view.setOnCompletionListener(mp -> completed[0] = true);

        assertTrue(view.isPlaying());
        // Duration may differ from the file's own by up to 50 ms, and the footer shows the
        // three-second clip as minutes and seconds.
        assertEquals(TestVideos.durationMs(video), view.getDuration(), 50);
        assertEquals("00:03", ((TextView) view.findViewById(R.id.videoview_footer_total)).getText().toString());

        // Four seconds of looper time run past the three-second clip, so completion fires and the
        // position rests at the duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(completed[0]);
        assertFalse(view.isPlaying());
        assertEquals(view.getDuration(), view.getCurrentPosition());
    }

    @Test
    public void aMissingFileShowsTheUnsupportedTip() {
        VideoView view = open(new File(folder.getRoot(), "gone.mp4").getPath());

        TextView tips = view.findViewById(R.id.videoview_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(view.getContext().getString(R.string.videoview_tip_unsupport_video), tips.getText().toString());
    }

    @Test
    public void aSwipeTooShortToPickAPlaceKeepsThePlace() throws Exception {
        VideoView view = open(TestVideos.make(folder.getRoot(), "clip.mp4", 10).getPath());
        view.setGestureEnabled(true);
        // The clip plays three seconds first, so the position the swipe must keep is about 3000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The swipe is sent after switching to landscape and letting the looper run, so getWidth
        // and getHeight reflect that layout.
        view.onLandscapeOrientation();
        shadowOf(Looper.getMainLooper()).idle();

        // one step sideways only picks seeking, and the finger is lifted
        int y = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // The touch goes down at x 0, makes one move to an eighth of the width, then lifts at that
        // same x. The assertion below allows 300 ms around 3000.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, view.getWidth() / 8f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, view.getWidth() / 8f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3000, view.getCurrentPosition(), 300);
    }
}
