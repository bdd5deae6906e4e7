package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * Every overridden method throws UnsupportedOperationException carrying message. None returns a
 * value or changes state, so any use of this client fails at the first call.
 */
public class UnsupportedGoogleApiClient extends com.google.android.gms.common.api.i {

    private final String message;

    /**
     * message becomes the text of every exception thrown; a null message is passed through
     * unchanged.
     */
    public UnsupportedGoogleApiClient(String message) {
        this.message = message;
    }

    @Override
    public void A() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void B(@NonNull com.google.android.gms.common.api.i.b bVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void C(@NonNull com.google.android.gms.common.api.i.c cVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void E(@NonNull FragmentActivity fragmentActivity) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void F(@NonNull com.google.android.gms.common.api.i.b bVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void G(@NonNull com.google.android.gms.common.api.i.c cVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public ConnectionResult d() {throw new UnsupportedOperationException(message);}

    /**
     * Throws at once; the timeout is never waited on.
     */
    @Override
    public ConnectionResult e(long j, @NonNull TimeUnit timeUnit) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public j<Status> f() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void g() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void i() {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Nothing is written to printWriter, because the call throws before any output.
     */
    @Override
    public void j(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        throw new UnsupportedOperationException(message);
    }

    @NonNull
    @Override
    public ConnectionResult p(@NonNull com.google.android.gms.common.api.a<?> aVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean t(@NonNull com.google.android.gms.common.api.a<?> aVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean u() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean v() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean w(@NonNull com.google.android.gms.common.api.i.b bVar) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean x(@NonNull com.google.android.gms.common.api.i.c cVar) {
        throw new UnsupportedOperationException(message);
    }
}
