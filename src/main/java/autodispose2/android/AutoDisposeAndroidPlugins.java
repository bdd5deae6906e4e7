package autodispose2.android;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BooleanSupplier;

import java.util.Objects;

/** Static hooks to override a {@link BooleanSupplier} check with a custom one. */
public final class AutoDisposeAndroidPlugins {
  /**
   * Written by lockDown() and never cleared in this class, so once set, every later
   * setOnCheckMainThread() or reset() throws.
   */
  static volatile boolean lockdown;

  @Nullable
  private static volatile BooleanSupplier onCheckMainThreadHandler;

  private AutoDisposeAndroidPlugins() {}

  /** Returns true if the plugins can't be changed anymore. */
  public static boolean isLockedDown() {
    return lockdown;
  }

  /** Lock the plugin. */
  public static void lockDown() {
    lockdown = true;
  }

  /**
   * Returns the result of the installed {@link BooleanSupplier}, or of {@code defaultChecker} if
   * none is installed.
   */
  public static boolean onCheckMainThread(BooleanSupplier defaultChecker) {
    Objects.requireNonNull(defaultChecker, "defaultChecker == null");
    // The volatile field is read once, so the null check and the call use the same supplier even
    // if setOnCheckMainThread() runs at the same time.
    BooleanSupplier f = onCheckMainThreadHandler;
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
  public static void reset() {
    setOnCheckMainThread(null);
  }

  /**
   * Override the {@link BooleanSupplier} used by {@link #onCheckMainThread(BooleanSupplier)}.
   *
   * @param newChecker the new {@link BooleanSupplier}, null to remove.
   */
  public static void setOnCheckMainThread(@Nullable BooleanSupplier newChecker) {
    // Applies to reset() too, because reset() is setOnCheckMainThread(null).
    if (lockdown) {
      throw new IllegalStateException("Plugins can't be changed anymore");
    }
    onCheckMainThreadHandler = newChecker;
  }
}
