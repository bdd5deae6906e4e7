/*
 * Wraps a checked RemoteException as an unchecked exception, keeping it as the cause.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteRuntimeException extends RuntimeException {

    public RemoteRuntimeException(RemoteException e) {
        super(e);
    }
}
