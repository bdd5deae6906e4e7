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

public final class a implements LifecycleScopeProvider<Lifecycle.Event> {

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
  public static a i(LifecycleOwner owner) {
    // The lifecycle is taken from the owner once, when the provider is made; a null owner throws
    // here.
    return f(owner.getLifecycle());
  }

  /**
   * Return a new instance that is bound to {@code lifecycle}, using the same standard mapping as
   * {@link #i(LifecycleOwner)}.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @return a new instance
   */
  public static a f(Lifecycle lifecycle) {
    return h(lifecycle, d);
  }

  /**
   * Return a new instance that is bound to the lifecycle of {@code owner} and always ends the
   * stream at {@code event}.
   *
   * @param owner the {@link LifecycleOwner} to bind to
   * @param event the {@link Lifecycle.Event} to end the stream sequence at
   * @return a new instance
   */
  public static a j(LifecycleOwner owner, Lifecycle.Event event) {
    return g(owner.getLifecycle(), event);
  }

  /**
   * Return a new instance that is bound to {@code lifecycle} and always ends the stream at {@code
   * event}.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @param event the {@link Lifecycle.Event} to end the stream sequence at
   * @return a new instance
   */
  public static a g(
      Lifecycle lifecycle, Lifecycle.Event event) {
    return h(lifecycle, new b(event));
  }

  /**
   * Return a new instance that is bound to the lifecycle of {@code owner}, using the provided
   * function to map each event to the event that ends it.
   *
   * @param owner the {@link LifecycleOwner} to bind to
   * @return a new instance
   */
  public static a k(
      LifecycleOwner owner, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    return h(owner.getLifecycle(), correspondingEvents);
  }

  /**
   * Return a new instance that is bound to {@code lifecycle}, using the provided function to map
   * each event to the event that ends it.
   *
   * @param lifecycle the {@link Lifecycle} to bind to
   * @return a new instance
   */
  public static a h(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    return new a(lifecycle, correspondingEvents);
  }

  /**
   * This is the default mapping used by f() and i(). ON_PAUSE ends at ON_STOP, not at ON_DESTROY.
   */
  private static final CorrespondingEventsFunction<Lifecycle.Event> d =
      a::l;

  /**
   * One observable per provider, created in the constructor. Every call to c() returns the same
   * one.
   */
  private final LifecycleEventsObservable c_3;
  private final CorrespondingEventsFunction<Lifecycle.Event> b;

  private a(Lifecycle lifecycle,
      CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    this.c_3 = new LifecycleEventsObservable(lifecycle);
    this.b = correspondingEvents;
  }

  /**
   * Only ON_CREATE, ON_START, ON_RESUME and ON_PAUSE have a matching end event. ON_STOP,
   * ON_DESTROY, ANY and any other value throw LifecycleEndedException with the same message, so a
   * scope asked for after a stop is refused.
   */
  private static Lifecycle.Event l(Lifecycle.Event event)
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
    return c_3;
  }

  @Override
  public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
    return b;
  }
  
  @Override
  public Lifecycle.Event peekLifecycle() {
    // The events are backfilled on the observable before its value is read; keep this order.
    c_3.backfillEventsIfNeeded();
    return c_3.getValue();
  }
  /**
   * This mapping ignores its input and always returns the fixed event. It never throws, even when
   * the lifecycle is already past that event.
   */
  private static class b implements CorrespondingEventsFunction<Lifecycle.Event> {

    private final Lifecycle.Event a;

    b(Lifecycle.Event event) {
      this.a = event;
    }

    @Override
    public Lifecycle.Event apply(Lifecycle.Event ignored) throws OutsideScopeException {
      return a;
    }
  }
}
