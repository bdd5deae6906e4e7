package com.pelveren.map.base;

/**
 * Log tag of the map module.
 */
public final class Tag {
    public static final String TAG = "XMap";
}
