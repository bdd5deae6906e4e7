package unnamed;

import android.app.Activity;

@SdkApi
public abstract class ActivityHandler {
    /**
     * Callers only ever see the abstract type; the concrete class is chosen here.
     */
    @SdkApi
    public static final ActivityHandler create(Activity activity) {
        return new com.google.android.gms.common.api.internal.r(activity);
    }

    @SdkApi
    public abstract ActivityHandler post(Runnable runnable);
}
