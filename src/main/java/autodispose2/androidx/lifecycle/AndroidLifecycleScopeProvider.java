package autodispose2.androidx.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.OutsideScopeException;
import autodispose2.lifecycle.CorrespondingEventsFunction;
import autodispose2.lifecycle.LifecycleEndedException;
import autodispose2.lifecycle.LifecycleScopeProvider;
import autodispose2.lifecycle.LifecycleScopes;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;

/**
 * A lifecycle scope provider for AndroidX Lifecycle that binds a lifecycle to a specified "until"
 * event in the lifecycle.
 */

public final class AndroidLifecycleScopeProvider implements LifecycleScopeProvider<Lifecycle.Event> {

  /**
   * Return a new instance that is bound to the lifecycle of {@code owner}. This standard binder
   * maps {@link Lifecycle.Event#ON_CREATE} to {@link Lifecycle.Event#ON_DESTROY}, {@link
   * Lifecycle.Event#ON_START} to {@link Lifecycle.Event#ON_STOP}, {@link Lifecycle.Event#ON_RESUME}
   * to {@link Lifecycle.Event#ON_PAUSE} and {@link Lifecycle.Event#ON_PAUSE} to {@link
   * Lifecycle.Event#ON_STOP}; any other event means the lifecycle has ended.
   *
   * @param owner the {@link LifecycleOwner} to bind to
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(LifecycleOwner owner) {
    // The lifecycle is taken from the owner once, when the provider is made; a null owner throws
    // here.
    return from(owner.getLifecycle());
  }

  /**
   * Return a new instance that is bound to {@code lifecycle}, using the same standard mapping as
   * {@link #from(LifecycleOwner)}.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(Lifecycle lifecycle) {
    return from(lifecycle, DEFAULT_CORRESPONDING_EVENTS);
  }

  /**
   * Return a new instance that is bound to the lifecycle of {@code owner} and always ends the
   * stream at {@code event}.
   *
   * @param owner the {@link LifecycleOwner} to bind to
   * @param event the {@link Lifecycle.Event} to end the stream sequence at
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(LifecycleOwner owner, Lifecycle.Event event) {
    return from(owner.getLifecycle(), event);
  }

  /**
   * Return a new instance that is bound to {@code lifecycle} and always ends the stream at {@code
   * event}.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @param event the {@link Lifecycle.Event} to end the stream sequence at
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(
      Lifecycle lifecycle, Lifecycle.Event event) {
    return from(lifecycle, new UntilEventFunction(event));
  }

  /**
   * Return a new instance that is bound to the lifecycle of {@code owner}, using the provided
   * function to map each event to the event that ends it.
   *
   * @param owner the {@link LifecycleOwner} to bind to
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(
      LifecycleOwner owner, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    return from(owner.getLifecycle(), correspondingEvents);
  }

  /**
   * Return a new instance that is bound to {@code lifecycle}, using the provided function to map
   * each event to the event that ends it.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @return a new instance
   */
  public static AndroidLifecycleScopeProvider from(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    return new AndroidLifecycleScopeProvider(lifecycle, correspondingEvents);
  }

  /**
   * This is the default mapping used by from(Lifecycle) and from(LifecycleOwner). ON_PAUSE ends at ON_STOP, not at ON_DESTROY.
   */
  private static final CorrespondingEventsFunction<Lifecycle.Event> DEFAULT_CORRESPONDING_EVENTS =
      AndroidLifecycleScopeProvider::matchingEndEvent;

  /**
   * One observable per provider, created in the constructor. Every call to lifecycle() returns the same
   * one.
   */
  private final LifecycleEventsObservable lifecycleObservable;
  private final CorrespondingEventsFunction<Lifecycle.Event> boundaryResolver;

  private AndroidLifecycleScopeProvider(Lifecycle lifecycle,
      CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    this.lifecycleObservable = new LifecycleEventsObservable(lifecycle);
    this.boundaryResolver = correspondingEvents;
  }

  /**
   * Only ON_CREATE, ON_START, ON_RESUME and ON_PAUSE have a matching end event. ON_STOP,
   * ON_DESTROY, ANY and any other value throw LifecycleEndedException with the same message, so a
   * scope asked for after a stop is refused.
   */
  private static Lifecycle.Event matchingEndEvent(Lifecycle.Event event)
      throws OutsideScopeException {
    switch (event) {
      case ON_CREATE:
        return Lifecycle.Event.ON_DESTROY;
      case ON_START:
        return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
        return Lifecycle.Event.ON_PAUSE;
      case ON_PAUSE:
        return Lifecycle.Event.ON_STOP;
      case ON_DESTROY:
        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
      case ON_STOP:
        // Fall through
      case ON_ANY:
      default:
        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
    }
  }

  @Override
  public CompletableSource requestScope() {
    return LifecycleScopes.resolveScopeFromLifecycle(this);
  }

  @Override
  public Observable<Lifecycle.Event> lifecycle() {
    return lifecycleObservable;
  }

  @Override
  public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
    return boundaryResolver;
  }
  
  @Override
  public Lifecycle.Event peekLifecycle() {
    // The events are backfilled on the observable before its value is read; keep this order.
    lifecycleObservable.backfillEventsIfNeeded();
    return lifecycleObservable.getValue();
  }
  /**
   * This mapping ignores its input and always returns the fixed event. It never throws, even when
   * the lifecycle is already past that event.
   */
  private static class UntilEventFunction implements CorrespondingEventsFunction<Lifecycle.Event> {

    private final Lifecycle.Event untilEvent;

    UntilEventFunction(Lifecycle.Event event) {
      this.untilEvent = event;
    }

    @Override
    public Lifecycle.Event apply(Lifecycle.Event ignored) throws OutsideScopeException {
      return untilEvent;
    }
  }
}
