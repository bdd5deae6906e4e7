package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.common.constant.PathConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * File helpers of the file lists: folders, sizes, the times and dates shown, file types and the
 * tabs of each source.
 */
public class FileUtils2 {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** The camera lists its folders as photo, video, event video; these are their file types. */
    private static final int[] DIR_TYPES = {1, 0, 2};
    /** The camera's folders by file type, as its tabs were last built. */
    private static final Map<Integer, String> cameraDirs = new TreeMap<>();

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the given local paths that are still there and tells the media store. */
    public static void deleteFiles(Context context, Object[] paths) {
        for (Object path : paths) {
            if (path instanceof String) {
                deleteLocalFile(context, new File((String) path));
            }
        }
    }

    public static void deleteLocalFile(Context context, File file) {
        if (file.isFile()) {
            file.delete();
        }
        scanFile(context, file);
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Deletes the folder with all it holds; a missing folder counts as deleted. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }

    /**
     * Copies every file found under root (the app's log folder root) into targetDir, so that the
     * logs can be read from there. Returns whether all of them were copied.
     */
    public static boolean canAccess(String root, String targetDir) {
        File target = new File(targetDir);
        if (!createDir(targetDir)) {
            return false;
        }
        return copyFiles(new File(root), target);
    }

    private static boolean copyFiles(File source, File target) {
        File[] children = source.listFiles();
        if (children == null) {
            return source.exists();
        }
        boolean copied = true;
        for (File child : children) {
            if (child.isDirectory()) {
                copied &= copyFiles(child, target);
                continue;
            }
            try {
                Files.copy(child.toPath(), new File(target, child.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                copied = false;
            }
        }
        return copied;
    }

    /** Size with two decimals, e.g. "1.50MB". */
    public static String formatSize(long size) {
        return formatBytes(size, "%.2f%s");
    }

    /** Size with one decimal, e.g. "1.5MB". */
    public static String formatFileSize(long size) {
        return formatBytes(size, "%.1f%s");
    }

    private static String formatBytes(long size, String format) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, format, value, units[unit]);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form file times are kept in. */
    public static String formatTimestamp(long time) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date(time));
    }

    /** A kept time ("yyyy-MM-dd HH:mm:ss" or the camera's "yyyy/MM/dd HH:mm:ss") as shown. */
    public static String formatDate(String time) {
        try {
            return formatTimestamp(parseTime(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /** The day a kept time falls on, "yyyy-MM-dd": the group the file is listed under. */
    public static String parseDate(String time) throws ParseException {
        return new SimpleDateFormat(DATE, Locale.US).format(parseTime(time));
    }

    private static Date parseTime(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        format.setLenient(false);
        return format.parse(time.trim().replace('/', '-'));
    }

    /**
     * The day a file was recorded, from the digits of its name ("20201231_212748_0001.MP4" or
     * "2020_1231_212748_cut.mp4"), or "" when the name holds none.
     */
    public static String defaultDate(String name) {
        String digits = digitsOf(name);
        return digits.length() < 8 ? ""
                : digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** The recording time in a file's name as "yyyy-MM-dd HH:mm:ss", or "" when it holds none. */
    public static String formatNameTime(String name) {
        String digits = digitsOf(name);
        return digits.length() < 14 ? "" : defaultDate(name) + " " + digits.substring(8, 10) + ":"
                + digits.substring(10, 12) + ":" + digits.substring(12, 14);
    }

    private static String digitsOf(String name) {
        return name == null ? "" : name.replaceAll("\\D", "");
    }

    /**
     * 1 for a photo, 2 for an event video (the camera locks those: read-only attribute bit),
     * 0 for any other video.
     */
    public static int getFileType(String name, String attr) {
        String upper = name == null ? "" : name.toUpperCase(Locale.US);
        if (upper.endsWith(".JPG") || upper.endsWith(".PNG")) {
            return 1;
        }
        try {
            return (Integer.parseInt(attr.trim()) & 1) != 0 ? 2 : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The thumbnail address of a camera file, as the connected camera's protocol builds it. */
    public static String getRemoteUrl(String path) {
        return UnifiedLink.getInstance().proxy().getThumbnailUri(path);
    }

    /**
     * The local file of an item: its own path for a local file, or where a camera file is put
     * once downloaded.
     */
    public static String getLocalPath(FileItem item) {
        if (item.getDataSource() != 2) {
            return item.getUrl();
        }
        String dir = item.getFileType() == 1 ? PathConstants.PHOTO_DIR : PathConstants.VIDEO_DIR;
        return dir + File.separator + item.getFileName();
    }

    /** The tabs of the local lists: videos and photos (source 0), or cut clips (source 1). */
    public static Map<Integer, String> buildNameMap(int dataSource) {
        Map<Integer, String> map = new TreeMap<>();
        if (dataSource == 0) {
            map.put(0, PathConstants.VIDEO_DIR);
            map.put(1, PathConstants.PHOTO_DIR);
        } else if (dataSource == 1) {
            map.put(3, PathConstants.TRIM_DIR);
        }
        return map;
    }

    /** The tabs of the camera's folders (photo, video, event video, in the camera's order). */
    public static Map<Integer, String> buildDirNameMap(String[] names) {
        Map<Integer, String> map = new TreeMap<>();
        for (int i = 0; names != null && i < names.length && i < DIR_TYPES.length; i++) {
            if (names[i] != null && !names[i].isEmpty()) {
                map.put(DIR_TYPES[i], names[i]);
            }
        }
        cameraDirs.clear();
        cameraDirs.putAll(map);
        return map;
    }

    /** The camera folder that holds the files of a type (none when the camera named none). */
    public static String[] getDirNames(int fileType) {
        String dir = cameraDirs.get(fileType);
        return dir == null ? new String[]{} : new String[]{dir};
    }
}
