/*
 * Stand-in for the piece of AutoDispose's androidx-lifecycle artifact that the app's copy of its
 * scope provider (autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider) uses; that artifact isn't served here. It
 * emits the events of one androidx Lifecycle, starting from the state the lifecycle is in.
 */
package autodispose2.androidx.lifecycle;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.concurrent.atomic.AtomicBoolean;

class LifecycleEventsObservable extends Observable<Lifecycle.Event> {

  private final Lifecycle lifecycle;
  private final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();

  LifecycleEventsObservable(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  Lifecycle.Event getValue() {
    return events.getValue();
  }

  /** Sets the last event from the lifecycle's current state: the event that led into it. */
  void backfillEventsIfNeeded() {
    Lifecycle.Event event;
    switch (lifecycle.getCurrentState()) {
      case INITIALIZED:
        event = Lifecycle.Event.ON_CREATE; // nothing started yet: scope to the create..destroy span
        break;
      case CREATED:
        event = Lifecycle.Event.ON_START;
        break;
      case STARTED:
      case RESUMED:
        event = Lifecycle.Event.ON_RESUME;
        break;
      case DESTROYED:
      default:
        event = Lifecycle.Event.ON_DESTROY;
        break;
    }
    events.onNext(event);
  }

  @Override
  protected void subscribeActual(Observer<? super Lifecycle.Event> observer) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      observer.onError(new IllegalStateException("Lifecycles can only be bound to on the main thread"));
      return;
    }
    EventsObserver eventsObserver = new EventsObserver(lifecycle, observer, events);
    observer.onSubscribe(eventsObserver);
    lifecycle.addObserver(eventsObserver);
    if (eventsObserver.isDisposed()) {
      lifecycle.removeObserver(eventsObserver);
    }
  }

  static final class EventsObserver implements Disposable, LifecycleEventObserver {
    private final AtomicBoolean disposed = new AtomicBoolean();
    private final Lifecycle lifecycle;
    private final Observer<? super Lifecycle.Event> observer;
    private final BehaviorSubject<Lifecycle.Event> events;

    EventsObserver(Lifecycle lifecycle, Observer<? super Lifecycle.Event> observer,
        BehaviorSubject<Lifecycle.Event> events) {
      this.lifecycle = lifecycle;
      this.observer = observer;
      this.events = events;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      if (isDisposed()) {
        return;
      }
      // The replay of the event already backfilled is not passed on twice.
      if (!(event == Lifecycle.Event.ON_CREATE && events.getValue() == event)) {
        events.onNext(event);
      }
      observer.onNext(event);
    }

    @Override
    public boolean isDisposed() {
      return disposed.get();
    }

    @Override
    public void dispose() {
      if (disposed.compareAndSet(false, true)) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
          lifecycle.removeObserver(this);
        } else {
          new android.os.Handler(Looper.getMainLooper()).post(() -> lifecycle.removeObserver(this));
        }
      }
    }
  }
}
