/*
 * Scales a rect's height by a fixed fraction through computeScale, and compares and hashes by that
 * fraction alone, so two instances built with the same fraction act as the same value.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Computes a size as a fraction of a rect's height.
 */
public final class FractionalHeightSize implements RectScaler {

  private final float fraction;

  public FractionalHeightSize(@FloatRange(from = 0.0, to = 1.0) float fraction) {
    this.fraction = fraction;
  }

  @Override
  public float computeScale(@NonNull RectF rect) {
    // A fraction of 0.25 on a rect 200 high gives 50; the FloatRange hint does not stop values
    // outside 0 to 1 from being stored and used.
    return fraction * rect.height();
  }

  @FloatRange(from = 0.0, to = 1.0)
  public float getFraction() {
    return fraction;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FractionalHeightSize)) return false;
    FractionalHeightSize that = (FractionalHeightSize) o;
    return fraction == that.fraction;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { fraction });
  }
}
