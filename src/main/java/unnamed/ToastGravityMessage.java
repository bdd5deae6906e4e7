/*
 * Wraps another style: the view comes from that style and the placement from this object's own
 * fields. It lets one look be shown in different positions without a new view class.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A toast style that keeps the view of another style and places it with its own gravity, offsets
 * and margins.
 */
public class ToastGravityMessage implements ToastStyle<View> {
    /**
     * Used without a null check in createView, so it must not be null, unlike the wrapped style of
     * ToastStyleResource.
     */
    private final ToastStyle<?> style;
    private final int gravity;
    private final int xOffset;
    private final int yOffset;
    private final float horizontalMargin;
    private final float verticalMargin;

    public ToastGravityMessage(ToastStyle<?> style, int gravity, int xOffset, int yOffset,
                               float horizontalMargin, float verticalMargin) {
        this.style = style;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // Each call makes a fresh view through the wrapped style.
        return style.createView(context);
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }

    @Override
    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return verticalMargin;
    }
}
