package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Handler on the main looper that hands every message to its callback.
 */
public class UiHandler extends Handler {
    private final HandlerCallback callback;

    public UiHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        callback.handleMessage(msg);
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
