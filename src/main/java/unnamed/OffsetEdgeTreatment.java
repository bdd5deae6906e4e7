/*
 * Wraps another RectScaler and adds a fixed offset to its scale, clamping the sum at zero. Nested
 * wrappers are collapsed into one wrapper when constructed, and equals and hashCode both use the
 * wrapped scaler and the offset.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Arrays;

/**
 * A wrapper around a RectScaler that will take its computed scale and add on an offset.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OffsetEdgeTreatment implements RectScaler {

    private final RectScaler wrapped;
    private final float offset;

    public OffsetEdgeTreatment(float offset, @NonNull RectScaler wrapped) {
        // Flatten wrapped OffsetEdgeTreatments.
        while (wrapped instanceof OffsetEdgeTreatment) {
            // Example: new OffsetEdgeTreatment(2, new OffsetEdgeTreatment(3, s)) stores offset 5
            // and wraps s directly, so wrapping never goes more than one level deep.
            offset += ((OffsetEdgeTreatment) wrapped).offset;
            wrapped = ((OffsetEdgeTreatment) wrapped).wrapped;
        }

        this.wrapped = wrapped;
        this.offset = offset;
    }

    /**
     * Example: a wrapped scale of 1 with offset −3 returns 0, not −2.
     */
    @Override
    public float computeScale(@NonNull RectF bounds) {
        // Do not allow negative size.
        return Math.max(0, wrapped.computeScale(bounds) + offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffsetEdgeTreatment)) {
            return false;
        }
        final OffsetEdgeTreatment other = (OffsetEdgeTreatment) o;
        return wrapped.equals(other.wrapped) && this.offset == other.offset;
    }

    @Override
    public int hashCode() {
        // The offset is boxed as a Float, so equal wrapped scalers and equal offsets hash alike,
        // matching equals.
        return Arrays.hashCode(new Object[]{wrapped, offset});
    }
}
