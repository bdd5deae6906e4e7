package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal one-finger swipe across a view: a finger that travels a fifth of the view's
 * width, more sideways than up or down. The events still go on to the view itself, so it can zoom
 * and pan as well.
 */
public class EdgeSwipeListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private boolean tracking = false;

    public EdgeSwipeListener(Context context) {
    }

    /**
     * Finger moved left to right.
     */
    public boolean onSwipeRight() {
        return true;
    }

    /**
     * Finger moved right to left.
     */
    public boolean onSwipeLeft() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // A second finger makes it a pinch, not a swipe.
                tracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > v.getWidth() / 5f) {
                        if (dx > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
