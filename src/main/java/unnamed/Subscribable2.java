package unnamed;

import org.reactivestreams.Subscriber;

/**
 * Source that can be subscribed to by several subscribers at once.
 */

public interface Subscribable2<T>
{
  /**
   * Subscribes every subscriber in the array to this source in a single call.
   */
  void subscribe(Subscriber[] subscribers);
}
