package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.j;

/**
 * Holds the two objects passed to the constructor; both fields are final and never reassigned.
 */
public final class ListenerRegistration {
    public final j<com.google.android.gms.common.api.a.b, ?> listenerHolder;
    public final com.google.android.gms.common.api.internal.q<com.google.android.gms.common.api.a.b, ?> listenerRegistrar;

    public ListenerRegistration(@NonNull j<com.google.android.gms.common.api.a.b, ?> listenerHolder,
                                @NonNull com.google.android.gms.common.api.internal.q<com.google.android.gms.common.api.a.b, ?> listenerRegistrar) {
        this.listenerHolder = listenerHolder;
        this.listenerRegistrar = listenerRegistrar;
    }
}
