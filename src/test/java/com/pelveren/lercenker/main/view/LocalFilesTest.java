/*
 * Checks what the file tab lists and what tapping a row or the crop icon opens. setUp writes two
 * finished videos, one video still downloading, a photo and a trimmed clip, then starts
 * HomeActivity with the policy flag set and storage permission granted. The first test checks the
 * tab titles, the rows under each date header and the player intent for a tapped video. The second
 * test taps the crop icon and checks that the second container shows only the trimmed clip, with
 * its own title, no tabs and a back button.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static com.pelveren.lercenker.main.view.FileLists.container;
import static com.pelveren.lercenker.main.view.FileLists.file;
import static com.pelveren.lercenker.main.view.FileLists.rows;
import static com.pelveren.lercenker.main.view.FileLists.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.util.PermissionUtils;
import com.pelveren.lercenker.main.contract.VideoPlaybackResultContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import unnamed.FileDetail;
import unnamed.UserPreferences;

/** The file tab lists the app folders' files by tab under date headers; the crop icon opens the cut clips. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    /**
     * setUp fills both fields before each test. older is kept so its path can be compared with the
     * one sent to the player.
     */
    private HomeActivity home;
    private File older;

    @Before
    public void setUp() throws Exception {
        file(PathConstants.VIDEO_DIR, "20240305_100000_0001.MP4", "2024-03-05 10:00");
        older = file(PathConstants.VIDEO_DIR, "20240304_090000_0002.MP4", "2024-03-04 09:00");
        // The _tmp_ file is the newest video (11:00), yet it must not appear in any list.
        file(PathConstants.VIDEO_DIR, "20240305_110000_0003_tmp_1.MP4", "2024-03-05 11:00");
        file(PathConstants.PHOTO_DIR, "20240305_100100_0004.JPG", "2024-03-05 10:01");
        // The trimmed clip shows only in the processed list, never on the Video or Photo tabs.
        file(PathConstants.TRIM_DIR, "2024_0306_120000_cut.mp4", "2024-03-06 12:00");
        UserPreferences.getInstance().putBoolean("privacy_policy_status", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getStoragePermissions());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void listsTheAppFoldersByTabAndDate() throws Exception {
        FileManagerContainerFragment local = container(home, 0);
        TabLayout tabs = home.findViewById(R.id.tl_file_tabs);
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Photo", tabs.getTabAt(1).getText());
        // Four rows on tab 0 are two headers and two videos; the _tmp_ file is left out. Tab 1 has
        // one header and one photo.
        await(() -> rows(local, 0).size() == 4);
        tabs.getTabAt(1).select();
        await(() -> rows(local, 1).size() == 2);
        // Newest day first; a download still running (_tmp_) is not listed.
        assertEquals(Arrays.asList("# 2024-03-05", "20240305_100000_0001.MP4", "# 2024-03-04", "20240304_090000_0002.MP4"),
                rows(local, 0));
        assertEquals(Arrays.asList("# 2024-03-05", "20240305_100100_0004.JPG"), rows(local, 1));

        // A tapped video opens the player on its local file.
        tap(local, 0, 3);
        // Row 3 on tab 0 is the 2024-03-04 video, older. The started intent carries a FileDetail
        // whose URL and local path are both that file's path.
        Intent played = shadowOf(home).getNextStartedActivity();
        FileDetail detail = (FileDetail) played.getSerializableExtra(VideoPlaybackResultContract.KEY_FILE_INFO);
        assertEquals(older.getPath(), detail.getUrl());
        assertEquals(older.getPath(), detail.getLocalPath());
    }

    @Test
    public void cropIconOpensTheProcessedClips() throws Exception {
        home.findViewById(R.id.iv_file_header_crop).performClick();
        // container(home, 1) is looked up again on each poll and after the wait. List 3 holds the
        // trimmed clip under its own date header, which makes two rows.
        await(() -> rows(container(home, 1), 3).size() == 2);
        FileManagerContainerFragment processed = container(home, 1);
        assertEquals(Arrays.asList("# 2024-03-06", "2024_0306_120000_cut.mp4"), rows(processed, 3));
        View root = processed.getView();
        assertEquals("Processed files", ((TextView) root.findViewById(R.id.tv_file_header_title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tl_file_tabs).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_file_header_back).getVisibility());
    }
}
