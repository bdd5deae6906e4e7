package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A toast style whose view is inflated from a layout (with a TextView of id android.R.id.message);
 * placement comes from the style it wraps, when there is one.
 */
public class ToastStyleResource implements ToastStyle<View> {
    private final int layoutId;
    private final ToastStyle<?> style;

    public ToastStyleResource(int layoutId, ToastStyle<?> style) {
        this.layoutId = layoutId;
        this.style = style;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        return style != null ? style.getGravity() : ToastStyle.super.getGravity();
    }

    @Override
    public int getXOffset() {
        return style != null ? style.getXOffset() : 0;
    }

    @Override
    public int getYOffset() {
        return style != null ? style.getYOffset() : 0;
    }

    @Override
    public float getHorizontalMargin() {
        return style != null ? style.getHorizontalMargin() : 0;
    }

    @Override
    public float getVerticalMargin() {
        return style != null ? style.getVerticalMargin() : 0;
    }
}
