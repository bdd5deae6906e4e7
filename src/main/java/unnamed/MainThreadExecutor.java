package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

@PublicApi
public class MainThreadExecutor implements Executor {

    private final Handler handler;

    @PublicApi
    public MainThreadExecutor(Looper looper) {
        handler = new com.google.android.gms.internal.common.d(looper);
    }


    @Override
    public void execute(@NonNull Runnable command) {
        // Handler.post queues the command to run later on the looper's thread. A false result is
        // ignored.
        handler.post(command);
    }
}
