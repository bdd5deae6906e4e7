/*
 * Log tag constants: "UnifiedLink" and "UnifiedLink-IProtocol".
 */
package com.pelveren.android.corebase.unifiedlink.util;

public interface Tag {
    String BASE = buildBase();
    String PROTOCOL = BASE + "-" + "IProtocol";

    private static String buildBase() {
        return "UnifiedLink";
    }
}
