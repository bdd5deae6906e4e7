package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the media library.
 */
public class FileUtils {

    /**
     * True when the path is not empty and names an existing file.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
