package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A disposable FlowableSubscriber that is also a subscription and exposes the
 * subscriber it emits to.
 *
 * @param <T> the value type
 */
public interface DownstreamFlowableSubscriber<T> extends FlowableSubscriber<T>, Subscription, Disposable
{
  /**
   * Returns the subscriber that this one forwards its signals to.
   */
  Subscriber<? super T> getDownstream();
}
