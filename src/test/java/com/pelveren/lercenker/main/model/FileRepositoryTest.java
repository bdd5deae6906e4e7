/*
 * Checks how FileRepository turns FileInfo records into FileItem rows and splits them by type
 * index, with a date header before each day's files and later days first. rows flattens a result
 * into header and file-name strings, so a whole grouping is compared in one assertion.
 */
package com.pelveren.lercenker.main.model;

import static org.junit.Assert.assertEquals;

import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FileItem;

@RunWith(RobolectricTestRunner.class)
public class FileRepositoryTest {
    private static FileInfo info(String name, String time, String attr) {
        FileInfo info = new FileInfo();
        info.setName(name);
        info.setTime(time);
        info.setAttr(attr);
        return info;
    }

    /**
     * Item type 0 is a header, shown as "# " and its title; any other type is shown by its file
     * name.
     */
    private static List<String> rows(List<FileItem> items) {
        List<String> rows = new ArrayList<>();
        for (FileItem item : items) {
            rows.add(item.getItemType() == 0 ? "# " + item.getTitle() : item.getFileName());
        }
        return rows;
    }

    /** Camera files: typed by suffix and lock bit, dated by their time or, when that can't be read, their name. */
    @Test
    public void cameraFilesAreTypedAndDated() {
        FileRepository repository = FileRepository.getInstance();
        List<FileItem> items = repository.convertFileInfos(Arrays.asList(
                info("20240101_121000_0003.MP4", "2024/01/01 12:10:00", "33"),
                info("20240101_120100_0004.JPG", "?", "32"),
                info("20240102_080000_0005.MP4", "2024/01/02 08:00:00", "32"),
                info("20240101_070000_0006.MP4", "2024/01/01 07:00:00", "32")));
        // Type 0 keeps the two videos whose attr is "32", with the later day heading the list. The
        // JPG whose time reads "?" still groups under the day in its name, and the "33" video
        // appears only under type 2.
        assertEquals(Arrays.asList("# 2024-01-02", "20240102_080000_0005.MP4", "# 2024-01-01", "20240101_070000_0006.MP4"),
                rows(repository.getGroupedFiles(0, items)));
        assertEquals(Arrays.asList("# 2024-01-01", "20240101_120100_0004.JPG"), rows(repository.getGroupedFiles(1, items)));
        assertEquals(Arrays.asList("# 2024-01-01", "20240101_121000_0003.MP4"), rows(repository.getGroupedFiles(2, items)));
    }
}
