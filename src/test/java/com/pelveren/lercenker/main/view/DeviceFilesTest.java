/*
 * Drives DeviceFileActivity against a HISNET StandInCamera, with AcceptingCryptUtil accepting the
 * device check. open connects through UnifiedLink, builds the activity with no extras and waits
 * until the camera container's video page lists a header and two files. rows, container and tap
 * from FileLists read and press the lists as the user does. tearDown closes the activity, the link
 * and the camera after each test.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static com.pelveren.lercenker.main.view.FileLists.container;
import static com.pelveren.lercenker.main.view.FileLists.rows;
import static com.pelveren.lercenker.main.view.FileLists.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.crypt.AcceptingCryptUtil;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.dialog.DownloadDialog;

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
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import camera.StandInCamera;
import io.reactivex.observers.DisposableObserver;

/**
 * Behind the device check, a HiSNet camera (its folders come back after the page is up, and each
 * folder is listed on its own): the folders as tabs with their files; a delete removes the file on
 * the camera; a download copies a video to the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class DeviceFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInCamera camera;
    private ActivityController<DeviceFileActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        UnifiedLink.getInstance().disconnect(context);
        camera.stop();
    }

    /** Connects to a HiSNet stand-in and opens the camera's files page once its videos are listed. */
    private FileManagerContainerFragment open() throws Exception {
        camera = StandInCamera.start(StandInCamera.HISNET);
        AtomicBoolean connected = new AtomicBoolean();
        UnifiedLink.getInstance().connect(context, new DisposableObserver<Boolean>() {
            // The flag follows the stream's value, so open waits until the link reports true.
            @Override public void onNext(Boolean ok) { connected.set(ok); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onComplete() { }
        });
        await(connected::get);
        // With no extras, the activity still shows a container for data source 2, the camera
        // source in FileLists.
        controller = Robolectric.buildActivity(DeviceFileActivity.class).setup();
        // The three rows are one date header and two videos. The container is looked up again on
        // each poll, since it may not exist until the page is up.
        await(() -> rows(container(controller.get(), 2), 0).size() == 3);
        return container(controller.get(), 2);
    }

    @Test
    public void hisnetFoldersListAndDelete() throws Exception {
        FileManagerContainerFragment files = open();
        TabLayout tabs = controller.get().findViewById(R.id.tl_file_tabs);
        assertEquals(Arrays.asList("Video", "Photo", "Event video"),
                Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        // The header comes first, then the newer video.
        assertEquals(Arrays.asList("# 2024-01-01", "20240101_120300_0002.MP4", "20240101_120000_0001.MP4"), rows(files, 0));
        // Selecting the tab loads the photo folder on its own, so its rows are awaited separately.
        tabs.getTabAt(1).select();
        await(() -> rows(files, 1).size() == 3);
        assertEquals(Arrays.asList("# 2024-01-01", "20240101_120200_0005.JPG", "20240101_120100_0004.JPG"), rows(files, 1));

        View root = files.getView();
        ((CheckBox) root.findViewById(R.id.cb_file_header_edit)).performClick();
        await(() -> root.findViewById(R.id.ll_file_footer).getVisibility() == View.VISIBLE);
        // Position 1 of the photo list is the first file after the header, the newer photo.
        tap(files, 1, 1);
        root.findViewById(R.id.rl_file_footer_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(files, 1).size() == 2);
        assertEquals(Arrays.asList("# 2024-01-01", "20240101_120100_0004.JPG"), rows(files, 1));
        // On this camera, photos live in a "photo" folder on the card, and the older photo must
        // remain.
        assertFalse(new File(camera.card(), "photo/20240101_120200_0005.JPG").exists());
        assertTrue(new File(camera.card(), "photo/20240101_120100_0004.JPG").exists());
    }

    /** A HiSNet camera lists no sizes; its download runs all the same. */
    @Test
    public void hisnetDownloadsAVideo() throws Exception {
        FileManagerContainerFragment files = open();
        View root = files.getView();
        ((CheckBox) root.findViewById(R.id.cb_file_header_edit)).performClick();
        await(() -> root.findViewById(R.id.ll_file_footer).getVisibility() == View.VISIBLE);
        // Position 1 of the video list is the newer video, the one read back from the card's
        // "norm" folder below.
        tap(files, 0, 1);
        root.findViewById(R.id.rl_file_footer_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        // The test waits for the dialog to close before comparing the bytes.
        await(() -> !dialog.isShowing());
        File local = new File(PathConstants.VIDEO_DIR, "20240101_120300_0002.MP4");
        assertArrayEquals(Files.readAllBytes(new File(camera.card(), "norm/" + local.getName()).toPath()), Files.readAllBytes(local.toPath()));
        // This test removes its own download, as tearDown here does not clear the phone folders.
        local.delete();
    }
}
