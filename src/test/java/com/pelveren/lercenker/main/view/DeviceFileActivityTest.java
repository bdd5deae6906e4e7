/*
 * Drives DeviceFileActivity against a NOVATEK StandInCamera, with AcceptingCryptUtil shadowing the
 * device check. open connects through UnifiedLink, starts the activity and waits until rows are
 * laid out. The helpers then read rows, enter edit mode, tap rows and press the confirm button,
 * all through the views a user sees. tearDown destroys the activity, drops the link, stops the
 * camera and empties the phone's video and photo folders, so files downloaded by one test do not
 * count in the next.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.crypt.AcceptingCryptUtil;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.DownloadDialog;
import com.pelveren.lercenker.common.view.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import camera.StandInCamera;
import io.reactivex.observers.DisposableObserver;

/**
 * Behind the device check (the test's own accepting shadow), against the camera stand-in: the
 * camera's files page, and the photo and video pages opened from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class DeviceFileActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInCamera camera;
    private ActivityController<DeviceFileActivity> controller;
    private DeviceFileActivity activity;

    /**
     * Every test here begins with open, which sets controller and camera before tearDown uses
     * them.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        UnifiedLink.getInstance().disconnect(context);
        camera.stop();
        // listFiles gives null for a missing folder, which the loop condition allows for.
        for (String dir : new String[]{PathConstants.VIDEO_DIR, PathConstants.PHOTO_DIR}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** Connects and opens the camera's files page, as the preview does. */
    private void open(int protocol) throws Exception {
        camera = StandInCamera.start(protocol);
        AtomicReference<Object> connected = new AtomicReference<>();
        // Completion stores true and an error stores the throwable; onNext is ignored. The
        // reference therefore stays null until the connect stream ends, whichever way it ends.
        UnifiedLink.getInstance().connect(context, new DisposableObserver<Boolean>() {
            @Override public void onNext(Boolean ok) { }
            @Override public void onError(Throwable e) { connected.set(e); }
            @Override public void onComplete() { connected.set(true); }
        });
        await(() -> connected.get() != null);
        // The check compares against Boolean true, so a stored throwable fails here and shows in
        // the assertion message.
        assertEquals(true, connected.get());
        Intent intent = new Intent(context, DeviceFileActivity.class).putExtra("extra_target_work_mode", 1);
        // setup runs create, start and resume, but the list fills later, so open waits for the
        // first laid-out file row.
        controller = Robolectric.buildActivity(DeviceFileActivity.class, intent).setup();
        activity = controller.get();
        await(() -> rows().size() > 0);
    }

    private ViewPager2 pager() {
        return activity.findViewById(R.id.viewpager_file);
    }

    private void showTab(int position) throws InterruptedException {
        // Passing false switches the page without smooth scrolling; the wait is for the new page's
        // rows.
        pager().setCurrentItem(position, false);
        await(() -> !rows().isEmpty());
    }

    /** The list of the page shown. */
    private RecyclerView currentList() {
        // ViewPager2 holds its pages in an inner RecyclerView, its first child. The current page's
        // holder is null until that page is laid out, which rows treats as no rows.
        RecyclerView pages = (RecyclerView) pager().getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(pager().getCurrentItem());
        return holder == null ? null : holder.itemView.findViewById(R.id.recycler_file_list);
    }

    /** The file rows of the page shown (date headers left out), laid out as on a phone. */
    private List<View> rows() {
        View decor = activity.getWindow().getDecorView();
        // The decor is laid out at 720 by 1280 on every call, so the RecyclerView binds the rows
        // that fit that height. Rows below that height are not returned.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        List<View> rows = new ArrayList<>();
        RecyclerView list = currentList();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Date headers have no card container, so only file rows are kept, and row 0 is the
            // newest file.
            if (row.findViewById(R.id.cardview_filelist_dataitem_container) != null) {
                rows.add(row.findViewById(R.id.cardview_filelist_dataitem_container));
            }
        }
        return rows;
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.tv_filelist_dataitem_time)).getText().toString();
    }

    /**
     * Checking the header box enters edit mode. Clicks wait until the footer is visible, and each
     * index is looked up in a fresh rows() call.
     */
    private void select(int... rows) throws InterruptedException {
        ((CheckBox) activity.findViewById(R.id.cb_file_header_edit)).setChecked(true);
        await(() -> activity.findViewById(R.id.ll_file_footer).getVisibility() == View.VISIBLE);
        for (int row : rows) {
            rows().get(row).performClick();
        }
    }

    private static void confirm() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last ConfirmDialog in the shown list that is still showing, so an earlier,
            // closed dialog is not clicked.
            shown = dialog instanceof ConfirmDialog && dialog.isShowing() ? dialog : shown;
        }
        ((ConfirmDialog) shown).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private File onCard(String folder, String name) {
        // camera.card() is the root the camera's files are kept under, so a test can check that
        // files appear or vanish there.
        return new File(new File(camera.card(), folder), name);
    }

    @Test
    public void showsTheCameraFoldersAndDownloadsTwoFiles() throws Exception {
        open(StandInCamera.NOVATEK);
        TabLayout tabs = activity.findViewById(R.id.tl_file_tabs);
        // There are three tabs; only the first two titles are checked here.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText().toString());
        assertEquals("Photo", tabs.getTabAt(1).getText().toString());
        // Newest first: the two videos of the camera's movie folder.
        assertEquals("2024-01-01 12:03:00", time(rows().get(0)));
        assertEquals("2024-01-01 12:00:00", time(rows().get(1)));

        select(0, 1);
        activity.findViewById(R.id.rl_file_footer_download).performClick();
        // Idling shows the download dialog. The test waits for it to close and then expects both
        // files on the phone, byte for byte as on the card.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        await(() -> !dialog.isShowing());

        for (String name : new String[]{"20240101_120300_0002.MP4", "20240101_120000_0001.MP4"}) {
            File local = new File(PathConstants.VIDEO_DIR, name);
            assertArrayEquals(name, Files.readAllBytes(onCard("CARDV/MOVIE", name).toPath()), Files.readAllBytes(local.toPath()));
        }
        // There are exactly two files, which holds because tearDown empties the video folder after
        // each test.
        assertEquals(2, new File(PathConstants.VIDEO_DIR).list().length);
        // The list leaves edit mode and marks both as on the phone.
        await(() -> rows().get(0).findViewById(R.id.iv_downloaded).getVisibility() == View.VISIBLE
                && rows().get(1).findViewById(R.id.iv_downloaded).getVisibility() == View.VISIBLE);
    }

    @Test
    public void turningThePhoneKeepsOneFilesPage() throws Exception {
        open(StandInCamera.NOVATEK);
        // recreate rebuilds the activity as a rotation does. Restored fragments plus any new one
        // must still add up to one files container.
        controller.recreate();
        activity = controller.get();
        await(() -> rows().size() > 0);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FileManagerContainerFragment).count());
    }

    @Test
    public void deleteRemovesTheChosenFileOnTheCamera() throws Exception {
        open(StandInCamera.NOVATEK);
        File older = onCard("CARDV/MOVIE", "20240101_120000_0001.MP4");
        File newer = onCard("CARDV/MOVIE", "20240101_120300_0002.MP4");
        // Row 1 is the older video, since the list is newest first, so the newer file must
        // survive.
        select(1);
        activity.findViewById(R.id.rl_file_footer_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // The test waits first for the file to leave the card, then for the list to drop to one
        // row.
        await(() -> !older.exists());
        await(() -> rows().size() == 1);

        assertTrue(newer.exists());
        assertEquals("2024-01-01 12:03:00", time(rows().get(0)));
    }

    /** Taps a row; the page asks for the photo or video page, which is started with the list's request. */
    private <T extends Activity> ActivityController<T> tap(int row, Class<T> page) {
        rows().get(row).performClick();
        // The row starts its page for a result. The test builds that page from the same intent,
        // since Robolectric records the start without launching it.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void photoPageDownloadsACameraPhoto() throws Exception {
        open(StandInCamera.NOVATEK);
        // Tab 1 holds the photos.
        showTab(1);
        PhotoBrowseActivity page = tap(0, PhotoBrowseActivity.class).get();
        assertEquals("20240101_120200_0005.JPG", ((TextView) page.findViewById(R.id.photo_browse_name)).getText().toString());
        // Before the download, the share button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.photo_browse_share).getVisibility());

        page.findViewById(R.id.photo_browse_download).performClick();
        // The download button hides when the copy is done, after which the bytes must match the
        // card's.
        await(() -> page.findViewById(R.id.photo_browse_download).getVisibility() == View.GONE);
        File local = new File(PathConstants.PHOTO_DIR, "20240101_120200_0005.JPG");
        assertArrayEquals(Files.readAllBytes(onCard("CARDV/PHOTO", local.getName()).toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void videoPagePlaysACameraVideoForItsLength() throws Exception {
        open(StandInCamera.NOVATEK);
        VideoView player = tap(0, VideoPlaybackActivity.class).get().findViewById(R.id.video_playback_videoview);
        await(player::isPlaying);
        // Once it plays, the player reports the video's full 60000 ms length.
        assertEquals(60000, player.getDuration());
    }

    @Test
    public void videoPageDeletesACameraVideo() throws Exception {
        open(StandInCamera.NOVATEK);
        VideoPlaybackActivity page = tap(1, VideoPlaybackActivity.class).get();
        // Row 1 is the older video, which is not on the phone after tearDown's cleanup, so its
        // download button shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_playback_file_download).getVisibility());

        page.findViewById(R.id.video_playback_file_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // The page finishes after the camera file is deleted; its result is handed back below.
        await(page::isFinishing);

        assertFalse(onCard("CARDV/MOVIE", "20240101_120000_0001.MP4").exists());
        // The list learns it from the page's result and drops the row.
        shadowOf(activity).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        await(() -> rows().size() == 1);
        assertEquals("2024-01-01 12:03:00", time(rows().get(0)));
    }
}
