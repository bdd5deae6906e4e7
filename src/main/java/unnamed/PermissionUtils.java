package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.pelveren.android.base.permission.ManifestPermission;

/**
 * Location permission checks; storage ones are in com.pelveren.lercenker.common.util.PermissionUtils.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every permission of the location group is granted.
     */
    public static boolean hasLocationPermission(Context context) {
        for (String permission : ManifestPermission.Group.LOCATION) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
