package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionMediator;

/**
 * 权限请求及检测工具类.
 */
public class PermissionRequester {

    /**
     * Fragment 权限请求器.
     *
     * @param fragment  fragment
     * @return fragment 权限请求器
     */
    public static PermissionMediator forFragment(@NonNull Fragment fragment) {
        return new PermissionMediator((fragment));
    }

    /**
     * 用于针对 Activity 发起权限请求.
     *
     * @param activity activitiy
     * @return activity 权限请求器
     */
    public static PermissionMediator forActivity(@NonNull FragmentActivity activity) {
        return new PermissionMediator((activity));
    }

    /**
     * @return true if notification enabled.
     */
    public static boolean isNotificationEnabled(@NonNull Context context) {
        // Reports the app-wide notification switch through NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 检测一个权限是否被授权.
     *
     * @param permission  permission
     * @return true 该权限已经被授权
     */
    public static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        // Only checks the current grant; it never prompts the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * POST_NOTIFICATIONS 权限名.
     */
    public static final class PostNotificationPermission {

        /**
         * A string literal keeps this compiling against SDKs whose Manifest lacks
         * POST_NOTIFICATIONS.
         */
        public static final String POST_NOTIFICATION_PERMISSION = "android.permission.POST_NOTIFICATIONS";
    }

}
