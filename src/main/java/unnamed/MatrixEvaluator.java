/*
 * Animation evaluator that moves a `Matrix` from start to end by interpolating each of its nine
 * entries linearly and independently.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MatrixEvaluator implements TypeEvaluator<Matrix>
{
  private final float[] startValues    = new float[9];
  private final float[] interpolatedValues = new float[9];
  /**
   * The same Matrix is returned on every call, so a caller that keeps a result must copy it before
   * the next `evaluate`.
   */
  private final Matrix  resultMatrix   = new Matrix();

  @NonNull
  @Override
  public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
    startValue.getValues(startValues);
    // The end values are read into the scratch array, which is then overwritten in place with the
    // interpolated values.
    endValue.getValues(interpolatedValues);

    for (int i = 0; i < 9; i++) {
      float diff = interpolatedValues[i] - startValues[i];
      // For example, with fraction 0.25, start 0 and end 8, the entry becomes 0 + 0.25 × 8 = 2.
      interpolatedValues[i] = startValues[i] + (fraction * diff);
    }

    resultMatrix.setValues(interpolatedValues);
    return resultMatrix;
  }
}
