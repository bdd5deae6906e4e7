package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A disposable FlowableSubscriber that is also a subscription and exposes the
 * subscriber it emits to.
 *
 * @param <T> the value type
 */
public interface DownstreamFlowableSubscriber<T> extends FlowableSubscriber<T>, StreamSubscription, Disposable
{
  /**
   * Returns the subscriber that this one forwards its signals to.
   */
  StreamSubscriber<? super T> getDownstream();
}
