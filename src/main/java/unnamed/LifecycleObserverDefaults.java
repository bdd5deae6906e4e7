package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * The default bodies of the lifecycle callbacks, for observers whose interface redeclares them
 * without defaults: each does nothing.
 */
public final class LifecycleObserverDefaults {
    private LifecycleObserverDefaults() {
    }

    public static void onStart(Object observer, LifecycleOwner owner) {
    }

    public static void onResume(Object observer, LifecycleOwner owner) {
    }

    public static void onPause(Object observer, LifecycleOwner owner) {
    }

    public static void onStop(Object observer, LifecycleOwner owner) {
    }
}
