package unnamed;

import com.pelveren.android.corebase.unifiedlink.constant.Code;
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
            throw new UnifiedLinkException(Code.Status.NO_DATA);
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
                code = Code.Status.NO_FILE;
                break;
            case "-7":
            case "-11":
                code = Code.Status.EXTERNAL_CARD_FULL;
                break;
            case "-8":
                code = Code.Status.WR_ERROR;
                break;
            case "-9":
                code = Code.Status.EXTERNAL_CARD_SLOW;
                break;
            case "-22":
                code = Code.Status.DEVICE_BUSY;
                break;
            case "-256":
                code = Code.Status.UNSUPPORT;
                break;
            default:
                code = Code.Status.NO_STATUS_INFO;
                break;
        }
        throw new UnifiedLinkException(code, status);
    }
}
