/*
 * A single-method contract that computes a float scale value from a non-null RectF.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface RectScaler {
    float computeScale(@NonNull RectF rectF);
}
