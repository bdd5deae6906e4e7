package com.pelveren.android.base.permission;

import java.util.List;

/**
 * The stages of one XPermission request: a denial that may be explained, a denial that only the
 * settings screen can undo, and the final result.
 */
public interface RequestCallback {
    void onExplainReason(List<String> deniedPermissions);

    void onForwardToSettings(List<String> deniedPermissions);

    void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions);
}
