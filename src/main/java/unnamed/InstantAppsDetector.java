/*
 * Reports whether the app runs as an instant app and caches the answer per application context. On
 * Android O and above it asks the `PackageManager`; below that it checks whether a runtime class
 * can be loaded. The method is synchronized, so both cache fields are read and written together
 * under the class lock.
 */
package unnamed;

import android.content.Context;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.PlatformVersion;

@KeepForSdk
public class InstantAppsDetector {
    private static Boolean cachedInstantApp;
    private static Context cachedContext;

    @KeepForSdk
    public static synchronized boolean isInstantApp2(Context context) {
        boolean isInstantApp = false;
        Context applicationContext = context.getApplicationContext();
        // The cache is used only for the very same application context object; any other context
        // recomputes the answer and replaces the cache.
        if (cachedContext != null && cachedInstantApp != null && cachedContext == applicationContext) {
            return cachedInstantApp.booleanValue();
        }
        cachedInstantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                // Whether this class loads through the context's class loader is the sole test on
                // older platforms.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                isInstantApp = true;
            } catch (ClassNotFoundException e) {
                isInstantApp = false;
            }
            cachedInstantApp = Boolean.valueOf(isInstantApp);
        }
        cachedContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }
}
