/*
 * Executor that runs each Runnable later on the thread of the Looper passed in, which need not be
 * the main one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class MainThreadExecutor implements Executor {

    private final Handler handler;

    @KeepForSdk
    public MainThreadExecutor(Looper looper) {
        handler = new Handler(looper);
    }


    @Override
    public void execute(@NonNull Runnable command) {
        // Tasks run asynchronously, in the order they were posted.
        handler.post(command);
    }
}
