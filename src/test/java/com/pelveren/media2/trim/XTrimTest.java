/*
 * Tests XTrim.trim on videos that TestVideos makes in a temporary folder. Cutting seconds 2 to 5
 * of an eight-second video yields a clip of 3000 ms within 150 ms, written into a trim subfolder
 * that was never created beforehand. trim returns false for an .avi source, for a .mov target
 * (which is then not created) and for a missing source.
 */
package com.pelveren.media2.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelveren.media2.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XTrimTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutsAMadeVideoToTheChosenRange() throws Exception {
        File video = TestVideos.make(folder.getRoot(), "drive.mp4", 8);
        File clip = new File(folder.getRoot(), "trim/drive_cut.mp4");

        assertTrue(XTrim.trim(video.getPath(), clip.getPath(), 2, 5));
        assertEquals(3000, TestVideos.durationMs(clip), 150);
    }

    @Test
    public void refusesAviAnotherSuffixAndAMissingFile() throws Exception {
        File video = TestVideos.make(folder.getRoot(), "drive.mp4", 4);
        File avi = new File(folder.getRoot(), "drive.avi");
        video.renameTo(avi);
        assertFalse(XTrim.trim(avi.getPath(), new File(folder.getRoot(), "cut.avi").getPath(), 0, 3));

        video = TestVideos.make(folder.getRoot(), "drive.mp4", 4);
        File mov = new File(folder.getRoot(), "cut.mov");
        assertFalse(XTrim.trim(video.getPath(), mov.getPath(), 0, 3));
        assertFalse(mov.exists());

        assertFalse(XTrim.trim(new File(folder.getRoot(), "gone.mp4").getPath(),
                new File(folder.getRoot(), "cut.mp4").getPath(), 0, 3));
    }
}
