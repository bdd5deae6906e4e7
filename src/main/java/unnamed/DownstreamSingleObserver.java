package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A disposable SingleObserver that exposes the observer it emits to.
 *
 * @param <T> the value type
 */
public interface DownstreamSingleObserver<T> extends SingleObserver<T>, Disposable
{
  /**
   * Returns the observer that this one forwards its results to.
   */
  SingleObserver<? super T> getDownstream();
}
