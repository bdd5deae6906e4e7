package unnamed;

import android.content.Context;

/**
 * Connecting to the camera: ConnectionActivity and ConnectionPresenter.
 */
public interface ConnectionContract {

    interface ConnectionView {
        void onConnectSuccess();

        void onConnectionError(Throwable exception);
    }

    interface Presenter {
        void connectDevice(Context context);
    }
}
