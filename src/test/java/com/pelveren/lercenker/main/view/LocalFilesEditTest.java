/*
 * Checks that edit mode on the local file list deletes only the files the user picks. The test
 * writes three videos over two days and one photo, then opens HomeActivity with the policy flag
 * set and storage permission granted. It turns on edit mode, picks one row and deletes it through
 * the confirm dialog, then picks all rows and deletes again. Each step waits for the list to
 * settle before acting on it. Asserts check both the rows shown and the files on disk, and that
 * the photo survives both deletes.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static com.pelveren.lercenker.main.view.FileLists.container;
import static com.pelveren.lercenker.main.view.FileLists.file;
import static com.pelveren.lercenker.main.view.FileLists.rows;
import static com.pelveren.lercenker.main.view.FileLists.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.SystemMediaStore;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import unnamed.UserPreferences;

/** Edit mode: select one or all, delete with confirmation; exactly the chosen files leave list and folder. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesEditTest {
    @Test
    public void deletesExactlyTheSelectedFiles() throws Exception {
        // Two videos fall on 2024-03-05 and one on 2024-03-04, so the video tab shows two date
        // headers and three file rows.
        File first = file(PathConstants.VIDEO_DIR, "20240305_100000_0001.MP4", "2024-03-05 10:00");
        File second = file(PathConstants.VIDEO_DIR, "20240305_090000_0002.MP4", "2024-03-05 09:00");
        File third = file(PathConstants.VIDEO_DIR, "20240304_090000_0003.MP4", "2024-03-04 09:00");
        File photo = file(PathConstants.PHOTO_DIR, "20240305_100100_0004.JPG", "2024-03-05 10:01");
        SystemMediaStore.install();
        // The policy flag and the permission grant are both set before setup(), so they are in
        // place when the activity is created.
        UserPreferences.getInstance().putBoolean("privacy_policy_status", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getStoragePermissions());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FileManagerContainerFragment local = container(home, 0);
        // The five rows are "# 2024-03-05", first (10:00), second (09:00), "# 2024-03-04" and
        // third. The newer file comes first within a day.
        await(() -> rows(local, 0).size() == 5);
        View root = local.getView();

        ((CheckBox) root.findViewById(R.id.cb_file_header_edit)).performClick();
        // The footer only appears once edit mode is on. The home navigation bar is hidden while
        // editing.
        await(() -> root.findViewById(R.id.ll_file_footer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.home_navigation_layout).getVisibility());
        // Row index 2 is second: index 0 is the header and index 1 is first.
        tap(local, 0, 2);
        root.findViewById(R.id.rl_file_footer_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // first is still listed under 2024-03-05, so that header stays and four rows remain.
        await(() -> !second.exists() && rows(local, 0).size() == 4);
        assertEquals(Arrays.asList("# 2024-03-05", first.getName(), "# 2024-03-04", third.getName()), rows(local, 0));
        assertTrue(first.exists() && third.exists() && photo.exists());
        // The delete ends edit mode.
        assertFalse(((CheckBox) root.findViewById(R.id.cb_file_header_edit)).isChecked());
        assertEquals(View.GONE, root.findViewById(R.id.ll_file_footer).getVisibility());

        ((CheckBox) root.findViewById(R.id.cb_file_header_edit)).performClick();
        await(() -> root.findViewById(R.id.ll_file_footer).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.rl_file_footer_all).performClick();
        // After select all, the footer label changes to "Unselect all".
        assertEquals("Unselect all", ((TextView) root.findViewById(R.id.btn_file_footer_all)).getText().toString());
        root.findViewById(R.id.rl_file_footer_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !first.exists() && !third.exists());
        // With no videos left, both date headers go as well, so the list is empty. The photo on
        // the other tab is untouched.
        assertEquals(Collections.emptyList(), rows(local, 0));
        assertTrue(photo.exists());
    }
}
