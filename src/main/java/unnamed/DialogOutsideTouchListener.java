package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Custom {@link View.OnTouchListener} to detect touch events that are outside the Dialog's
 * content and forward them to the Dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogOutsideTouchListener implements View.OnTouchListener {

  /**
   * Dialog to consider when detecting outside touch events.
   */
  @NonNull
  private final Dialog dialog;
  /**
   * Insets to use when calculating touch bounds.
   */
  private final int insetLeft;
  private final int insetTop;

  /**
   * Touch slop used to move forwarded events outside the Dialog window on older platforms.
   */
  private final int touchSlop;

  public DialogOutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect insets) {
    this.dialog = dialog;
    insetLeft = insets.left;
    insetTop = insets.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
    View content = v.findViewById(android.R.id.content);
    // Bounds are the content view's frame shifted by the insets. For example, insetLeft 16, left 0
    // and width 300 give x from 16 to 316.
    int contentLeft = insetLeft + content.getLeft();
    int contentRight = content.getWidth() + contentLeft;
    int contentTop = insetTop + content.getTop();
    int contentBottom = content.getHeight() + contentTop;
    RectF contentBounds = new RectF(contentLeft, contentTop, contentRight, contentBottom);
    if (contentBounds.contains(event.getX(), event.getY())) {
      // Touches inside the content are not consumed, so the content's own views still receive
      // them.
      return false;
    }

    // Works on a copy, so the changes below leave the caller's event untouched.
    MotionEvent outsideEvent = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    // Below API 28, the action is replaced by DOWN, even after it was set to OUTSIDE above. The
    // event is also placed just beyond the window touch slop, up and to the left. For example, a
    // slop of 8 gives (-9, -9).
    if (Build.VERSION.SDK_INT < 28) {
      // Move the event outside the Dialog window bounds.
      outsideEvent.setAction(MotionEvent.ACTION_DOWN);
      outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
    }
    v.performClick();
    return dialog.onTouchEvent(outsideEvent);
  }
}
