package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * An observer that is added to its owner's disposables before it is handed to a request, so it
 * is disposed with them.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    public BaseObserver<T> subscribe(CompositeDisposable disposables) {
        if (disposables != null) {
            disposables.add(this);
        }
        return this;
    }
}
