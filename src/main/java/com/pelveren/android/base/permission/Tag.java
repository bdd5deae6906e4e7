/*
 * Supplies the single log tag string that the permission code logs under.
 */
package com.pelveren.android.base.permission;

public interface Tag {
    String TAG = initTag();

    static String initTag() {
        return "XPermission";
    }
}
