/*
 * Immutable pair of a RegisterListenerMethod and an UnregisterListenerMethod for Api.AnyClient.
 * Both are set once in the constructor and read through public final fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;


public final class ListenerRegistration {
    public final RegisterListenerMethod<Api.AnyClient, ?> listenerHolder;
    /**
     * Despite its name, this field holds the unregister method, not the register one.
     */
    public final UnregisterListenerMethod<Api.AnyClient, ?> listenerRegistrar;

    public ListenerRegistration(@NonNull RegisterListenerMethod<Api.AnyClient, ?> listenerHolder,
                                @NonNull UnregisterListenerMethod<Api.AnyClient, ?> listenerRegistrar) {
        this.listenerHolder = listenerHolder;
        this.listenerRegistrar = listenerRegistrar;
    }
}
