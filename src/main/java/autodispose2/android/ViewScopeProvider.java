package autodispose2.android;

import android.view.View;

import autodispose2.ScopeProvider;

import io.reactivex.rxjava3.core.CompletableSource;

import java.util.Objects;

/**
 * An implementation of {@link ScopeProvider} for {@link View} instances whose scope is a {@link DetachEventCompletable} for that
 * view.
 */
public final class ViewScopeProvider implements ScopeProvider {

  /**
   * Creates a new scope provider that is bound to {@code view}.
   *
   * @param view the view to bind to
   *
   * @return a new scope provider for {@code view}.
   */
  public static ScopeProvider from(View view) {
    // A null view is rejected here, when the provider is created, not later when a() is called.
    Objects.requireNonNull(view, "view == null");
    return new ViewScopeProvider(view);
  }

  private final View view;

  private ViewScopeProvider(View view) {
    this.view = view;
  }

  @Override
  public CompletableSource requestScope() {
    // Each call returns a new instance holding the view that was given to from().
    return new DetachEventCompletable(view);
  }
}
