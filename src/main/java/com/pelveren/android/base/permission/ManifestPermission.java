package com.pelveren.android.base.permission;

import android.Manifest;

/**
 * Manifest permissions that are asked for together.
 */
public final class ManifestPermission {

    private ManifestPermission() {
    }

    public static final class Group {
        /**
         * Reading the Wi-Fi name needs location from Android 8.1 on.
         */
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        private Group() {
        }
    }
}
