/*
 * Single-method callback that receives a state object, a float size and a boolean flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StateCallback<S> {
    void onValueChanged(@NonNull S state, float maxLabelSize, boolean pivotValue);
}
