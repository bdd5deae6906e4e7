/*
 * Static helpers for runtime permissions: checking one permission, reading the legacy external
 * storage flag, opening this app's system settings page, and running a permission request. Both
 * requestPermission overloads turn their activity or fragment into a PermissionMediator through
 * init and then share request. request registers three handlers on the mediator, logs each event
 * under Tag.TAG and passes it unchanged to the caller's RequestCallback.
 */
package com.pelveren.android.base.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelveren.android.base.logger.Logger;
import com.permissionx.guolindev.PermissionMediator;

import unnamed.PermissionRequester;

public class XPermission {

    public static boolean isGranted(Context context, String permission) {
        return PermissionRequester.isPermissionGranted(context, permission);
    }

    /**
     * Returns true below Android Q, where the flag does not exist; from Q on it returns the
     * platform's answer and logs it.
     */
    public static boolean getExternalStorageLegacyStatus() {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ret = Environment.isExternalStorageLegacy();
            Logger.t(Tag.TAG).b("isExternalStorageLegacy: %s", ret);
        }
        return ret;
    }

    public static void actionDetailsSettings(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is package:<this app's package name>, so the details screen opened is the
        // one for this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void requestPermission(FragmentActivity activity, RequestCallback callback, String... permissions) {
        request(init(activity), callback, permissions);
    }

    public static void requestPermission(Fragment fragment, RequestCallback callback, String... permissions) {
        request(init(fragment), callback, permissions);
    }

    private static PermissionMediator init(Fragment fragment) {
        return PermissionRequester.forFragment(fragment);
    }

    private static PermissionMediator init(FragmentActivity activity) {
        return PermissionRequester.forActivity(activity);
    }

    private static void request(
            PermissionMediator builder, RequestCallback requestCallback, String... permissions) {
        // requestCallback must not be null, because every handler calls it directly; request ends
        // the chain and receives allGranted plus the granted and denied lists, which are logged
        // and passed on as they are.
        builder
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    Logger.t(Tag.TAG).b("onExplainReason: %s", deniedList.toString());
                    requestCallback.onExplainReason(deniedList);
                })
                .onForwardToSettings((scope, deniedList) -> {
                    Logger.t(Tag.TAG).b("onForwardToSettings: %s", deniedList.toString());
                    requestCallback.onForwardToSettings(deniedList);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    Logger.t(Tag.TAG).b("onResult: %s", allGranted + " :: " + grantedList + " : " + deniedList);
                    requestCallback.onResult(allGranted, grantedList, deniedList);
                });
    }

    private static boolean alwaysTrue(int requestCode, String permission) {
        return true;
    }

}
