package autodispose2.android;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BooleanSupplier;

import java.util.Objects;

/** Static hooks to override a {@link BooleanSupplier} check with a custom one. */
public final class a {
  /**
   * Written by b() and never cleared in this class, so once set, every later e() or d() throws.
   */
  static volatile boolean b;

  @Nullable
  private static volatile BooleanSupplier a;

  private a() {}

  /** Returns true if the plugins can't be changed anymore. */
  public static boolean a() {
    return b;
  }

  /** Lock the plugin. */
  public static void b() {
    b = true;
  }

  /**
   * Returns the result of the installed {@link BooleanSupplier}, or of {@code defaultChecker} if
   * none is installed.
   */
  public static boolean c(BooleanSupplier defaultChecker) {
    Objects.requireNonNull(defaultChecker, "defaultChecker == null");
    // The volatile field is read once, so the null check and the call use the same supplier even
    // if e() runs at the same time.
    BooleanSupplier f = a;
    try {
      if (f == null) {
        return defaultChecker.getAsBoolean();
      }
      return f.getAsBoolean();
    } catch (Throwable ex) {
      // Unchecked exceptions and errors are rethrown as they are; checked ones come back wrapped
      // in a RuntimeException.
      throw Exceptions.propagate(ex);
    }
  }

  /** Remove any custom {@link BooleanSupplier} override. */
  public static void d() {
    e(null);
  }

  /**
   * Override the {@link BooleanSupplier} used by {@link #c(BooleanSupplier)}.
   *
   * @param newChecker the new {@link BooleanSupplier}, null to remove.
   */
  public static void e(@Nullable BooleanSupplier newChecker) {
    // Applies to d() too, because d() is e(null).
    if (b) {
      throw new IllegalStateException("Plugins can't be changed anymore");
    }
    a = newChecker;
  }
}
