package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * How a toast looks: the view it shows (holding a TextView with the id android.R.id.message, or
 * being that TextView) and where it is placed.
 */
public interface ToastStyle<V extends View> {
    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default float getHorizontalMargin() {
        return 0;
    }

    default float getVerticalMargin() {
        return 0;
    }
}
