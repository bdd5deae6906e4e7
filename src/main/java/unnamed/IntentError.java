package unnamed;

import android.content.Intent;

/**
 * An IntentException that also carries a numeric error code.
 */
public class IntentError extends IntentException{
    private final int errorCode;

    public IntentError(int errorCode, String message, Intent intent) {
        super(message, intent);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
