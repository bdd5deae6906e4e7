package com.pelveren.android.corebase.unifiedlink.exception;

/**
 * A failed device command, with one of the codes of {@code constant.Code} (100 net error, 101
 * cancelled, 201 empty reply, 301 parse error, 4xx device status).
 */
public class UnifiedLinkException extends RuntimeException {
    private final int code;

    public UnifiedLinkException(int code) {
        this(code, null);
    }

    public UnifiedLinkException(int code, String message) {
        super(message == null ? "code " + code : "code " + code + ": " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
