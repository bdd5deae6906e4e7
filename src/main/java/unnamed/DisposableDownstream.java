/*
 * Combines an RxJava Observer with Disposable and exposes a downstream Observer that accepts
 * supertypes of T.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public interface DisposableDownstream<T> extends Observer<T>, Disposable {
    public Observer<? super T> getDownstream();
}
