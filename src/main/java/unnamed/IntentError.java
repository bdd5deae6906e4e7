/*
 * A user-recoverable exception that carries a numeric error code alongside the message and the
 * recovery Intent it passes to its superclass.
 */
package unnamed;

import android.content.Intent;
import com.google.android.gms.common.UserRecoverableException;

public class IntentError extends UserRecoverableException {
    private final int errorCode;

    public IntentError(int errorCode, String message, Intent intent) {
        super(message, intent);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
