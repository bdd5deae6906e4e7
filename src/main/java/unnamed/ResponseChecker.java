package unnamed;

import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaCapture;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;

/**
 * Checks of parsed replies; each failure is a UnifiedLinkException with a status code.
 */
public class ResponseChecker {

    /**
     * A reply that parsed to nothing fails with 411 (no data).
     */
    public static void check(Object result) {
        checkNotNull(result);
    }

    public static void checkNotNull(Object result) {
        if (result == null) {
            throw new UnifiedLinkException(411);
        }
    }

    public static void checkStatus(NovaStatus status) {
        checkStatus(status.getStatus());
    }

    public static void checkStatus(NovaCapture capture) {
        checkStatus(capture.getStatus());
    }

    /**
     * Novatek status 0 is success; the device's failures map to the status codes of
     * {@code Code.Status}.
     */
    private static void checkStatus(String status) {
        if ("0".equals(status)) {
            return;
        }
        int code;
        switch (status == null ? "" : status) {
            case "-1":
                code = 412;
                break;
            case "-7":
            case "-11":
                code = 403;
                break;
            case "-8":
                code = 404;
                break;
            case "-9":
                code = 405;
                break;
            case "-22":
                code = 409;
                break;
            case "-256":
                code = 402;
                break;
            default:
                code = 401;
                break;
        }
        throw new UnifiedLinkException(code, status);
    }
}
