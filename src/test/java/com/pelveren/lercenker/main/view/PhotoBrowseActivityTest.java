/*
 * Checks the full-screen photo viewer that opens from the file list. setUp writes two real JPEGs
 * into the photo folder, and each test builds its launch intent with PhotoBrowseResultContract.
 * The first test swipes between photos, hits the end of the list, then deletes the shown photo.
 * That delete goes through the confirm dialog and the system's intent sender, and the activity
 * returns a result that the contract parses. The second test opens a photo with an empty address
 * and checks that no dialog is left showing. idle() drains the main looper after each step, so
 * posted work is done before the asserts.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.SystemMediaStore;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.main.contract.PhotoBrowseResultContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BrowseOutput;
import unnamed.FileDetail;
import unnamed.PhotoBrowseRequest;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        SystemMediaStore.install();
        first = photo("2024_0101_100000_001.JPG");
        second = photo("2024_0101_100500_002.JPG");
    }

    /**
     * Writes a 64x48 bitmap as JPEG at quality 80, creating the folder if needed. The file on disk
     * is real, so delete can be checked with exists().
     */
    private static File photo(String name) throws Exception {
        File file = new File(PathConstants.PHOTO_DIR, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** A local file as the file list hands it on. */
    private static FileDetail local(File file) {
        return new FileDetail(file.getName(), false, null, true, file.getPath(), file.getPath(), false,
                String.valueOf(file.length()), 0);
    }

    /**
     * Runs every main looper task that is due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down, one move at the midpoint, then up, all at y=100 over 100 ms. For 300→40, the
     * move lands at 170, a leftward drag of 260 px. idle() then lets the viewer react.
     */
    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    @Test
    public void swipesToTheNextPhotoAndDeletesIt() throws Exception {
        // The list's rows: a date header (no photo), then the two photos.
        PhotoBrowseResultContract contract = new PhotoBrowseResultContract();
        Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(),
                new PhotoBrowseRequest(1, new ArrayList<>(Arrays.asList(null, local(first), local(second)))));
        PhotoBrowseActivity activity = Robolectric.buildActivity(PhotoBrowseActivity.class, intent).setup().get();
        idle();
        TextView name = activity.findViewById(R.id.photo_browse_name);
        assertEquals(first.getName(), name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_browse_share).getVisibility());

        View photo = activity.findViewById(R.id.photo_browse_display);
        // A view has zero size until it is laid out. This layout gives it 360x480 so the touch
        // points fall inside it.
        photo.layout(0, 0, 360, 480);
        swipe(photo, 300, 40);
        assertEquals(second.getName(), name.getText().toString());
        // Nothing after the last photo: it stays, and says so.
        swipe(photo, 300, 40);
        assertEquals(second.getName(), name.getText().toString());
        assertEquals(activity.getString(R.string.photo_browse_no_more_data), ShadowToast.getTextOfLatestToast());

        // The delete applies to the photo now shown, which is second.
        activity.findViewById(R.id.photo_browse_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The system asks the user; the stand-in answers as one who allows it.
        shadowOf(activity).getLastIntentSenderRequest().intentSender.sendIntent(activity, 0, null, null, null);
        idle();

        // Only second is gone. The result marks a delete at position 2, second's index in the
        // request list, counting the null header.
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertTrue(activity.isFinishing());
        BrowseOutput result = contract.parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(result.isDeleteEvent());
        assertEquals(2, result.getPosition());
    }

    @Test
    public void aPhotoWithNoAddressLeavesTheScreenFree() {
        // An empty URL, no local path and size "0".
        FileDetail noUrl = new FileDetail("2024_0101_101000_003.JPG", true, "", false, null, "", false, "0", 0);
        Intent intent = new PhotoBrowseResultContract().createIntent(RuntimeEnvironment.getApplication(),
                new PhotoBrowseRequest(0, new ArrayList<>(Arrays.asList(noUrl))));
        Robolectric.buildActivity(PhotoBrowseActivity.class, intent).setup();
        idle();
        // Every dialog shown so far must be closed again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
