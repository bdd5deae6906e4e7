/*
 * Loops over the storage permission list and stops at the first permission not granted, so an
 * empty list gives true. Permissions are only checked, never requested.
 */
package unnamed;

import android.content.Context;

import com.pelveren.lercenker.common.util.PermissionUtils;

/**
 * Checks, without asking, whether the storage permissions are all granted.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : PermissionUtils.getStoragePermissions()) {
            if (!PermissionRequester.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
