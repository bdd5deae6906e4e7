package unnamed;

import android.content.Context;

import com.pelveren.lercenker.common.constant.PathConstants;

import java.io.File;

/**
 * Where the app keeps its files: the media folders on shared storage and, in the app's own
 * external files folder, the crash logs.
 */
public class StorageUtils {
    public static String getAppDir(Context context) {
        return PathConstants.INTERNAL_PATH;
    }

    public static String getStorageRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static File getLogDir(Context context) {
        return new File(getStorageRoot(context), "Log" + File.separator + "Error");
    }
}
