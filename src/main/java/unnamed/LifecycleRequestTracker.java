package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

/**
 * Tracks {@link GlideTarget}s weakly and forwards lifecycle events to them.
 */
public final class LifecycleRequestTracker implements LifecycleListener {
  /**
   * Weak keys let a target drop out once nothing else references it, even without removeTarget.
   * The set is unsynchronized, so adds, removes and dispatch must not run concurrently.
   */
  private final Set<GlideTarget<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<GlideTarget<?>, Boolean>());

  /** Clears all tracked targets. */
  public void clear() {
    // Only stops tracking; no lifecycle callback is sent to the removed targets.
    targets.clear();
  }

  /**
   * Returns a snapshot of the currently tracked targets.
   */
  @NonNull
  public List<GlideTarget<?>> getTargets() {
    return Util.getSnapshot(targets);
  }

  /**
   * Adds the given {@link GlideTarget} to the set of tracked targets.
   *
   * @param target The target to track.
   */
  public void addTarget(@NonNull GlideTarget<?> target) {
    targets.add(target);
  }

  /**
   * Removes the given {@link GlideTarget} from the set of tracked targets.
   *
   * @param target The target to stop tracking.
   */
  public void removeTarget(@NonNull GlideTarget<?> target) {
    targets.remove(target);
  }

  @Override
  public void onDestroy() {
    // Targets are called in the set's iteration order, which WeakHashMap leaves unspecified.
    for (Iterator<GlideTarget<?>> iterator = Util.getSnapshot(targets).iterator(); iterator.hasNext();) {
      GlideTarget<?> target = iterator.next();
      target.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (Iterator<GlideTarget<?>> iterator = Util.getSnapshot(targets).iterator(); iterator.hasNext();) {
      GlideTarget<?> target = iterator.next();
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Iterator<GlideTarget<?>> iterator = Util.getSnapshot(targets).iterator(); iterator.hasNext();) {
      GlideTarget<?> target = iterator.next();
      target.onStop();
    }
  }
}
