/*
 * Stand-in for the piece of AutoDispose's android artifact that the app's copy of its view scope
 * provider (autodispose2.android.ViewScopeProvider) uses; that artifact isn't served here. It completes when the
 * view is detached from its window.
 */
package autodispose2.android;

import android.os.Looper;
import android.view.View;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import autodispose2.OutsideScopeException;

import java.util.concurrent.atomic.AtomicBoolean;

final class DetachEventCompletable implements CompletableSource {
  private final View view;

  DetachEventCompletable(View view) {
    this.view = view;
  }

  @Override
  public void subscribe(CompletableObserver observer) {
    // The main-thread check goes through the app's plugin hook (autodispose2.android.AutoDisposeAndroidPlugins).
    if (!AutoDisposeAndroidPlugins.onCheckMainThread(() -> Looper.myLooper() == Looper.getMainLooper())) {
      observer.onSubscribe(Disposable.empty());
      observer.onError(new IllegalStateException("Views can only be bound to on the main thread"));
      return;
    }
    if (!view.isAttachedToWindow()) {
      observer.onSubscribe(Disposable.empty());
      observer.onError(new OutsideScopeException("View is not attached"));
      return;
    }
    AtomicBoolean disposed = new AtomicBoolean();
    View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        if (disposed.compareAndSet(false, true)) {
          view.removeOnAttachStateChangeListener(this);
          observer.onComplete();
        }
      }
    };
    observer.onSubscribe(Disposable.fromAction(() -> {
      if (disposed.compareAndSet(false, true)) {
        view.post(() -> view.removeOnAttachStateChangeListener(listener));
      }
    }));
    view.addOnAttachStateChangeListener(listener);
  }
}
