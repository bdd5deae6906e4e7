/*
 * Adapts an Activity's lifecycle observer to the ActivityHandler API. create captures the observer
 * for the given activity, and each post call on the returned handler passes its runnable to that
 * observer's onStopCallOnce.
 */
package unnamed;

import android.app.Activity;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.internal.ActivityLifecycleObserver;

@KeepForSdk
public abstract class ActivityHandler {
    @KeepForSdk
    public static final ActivityHandler create(Activity activity) {
        ActivityLifecycleObserver observer = ActivityLifecycleObserver.of(activity);
        return new ActivityHandler() {
            @Override
            public ActivityHandler post(Runnable runnable) {
                observer.onStopCallOnce(runnable);
                // Returning the same handler lets callers chain several post calls.
                return this;
            }
        };
    }

    @KeepForSdk
    public abstract ActivityHandler post(Runnable runnable);
}
