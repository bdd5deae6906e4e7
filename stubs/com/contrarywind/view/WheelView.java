// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview; not served): draws the items
// around the selected one, follows drags, lets a fling run on a timer thread (unnamed.WheelFlingTask
// moves it step by step through this view's handler) and settles on the nearest item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ItemSource;
import unnamed.WheelFlingTask;

public class WheelView extends View {

    /** Sent by a running fling after each step. */
    private static final int MSG_INVALIDATE = 1000;
    /** Sent when a fling ends: settle on the nearest item. */
    private static final int MSG_SETTLE = 3000;

    private static final ScheduledExecutorService FLING_EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "wheel-fling");
        thread.setDaemon(true);
        return thread;
    });

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_SETTLE) {
            settle();
        }
        invalidate();
        return true;
    });
    private final GestureDetector gestureDetector;
    private ScheduledFuture<?> future;

    private ItemSource<?> adapter;
    private int visibleItemCount = 5;
    private final float itemHeight;
    /** The selected item when totalScrollY is 0. */
    private int initPosition = 0;
    private volatile float totalScrollY = 0;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.set(textPaint);
        selectedPaint.setColor(Color.BLACK);
        itemHeight = textSize * 2.2f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelFuture();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setTotalScrollY(clamp(totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling travels its start value in pixels: a fifth of a second at the release speed.
                future = FLING_EXECUTOR.scheduleWithFixedDelay(new WheelFlingTask(WheelView.this, (int) (-velocityY / 5)),
                        0, 10, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(ItemSource<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        // An odd count keeps the selected item in the middle.
        visibleItemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, initPosition + Math.round(totalScrollY / itemHeight)));
    }

    public void cancelFuture() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** This wheel stops at its first and last items; it does not wrap around. */
    public boolean isLoop() {
        // Fixed here, while the library's wheel returns the flag set by setCyclic, which lets it
        // wrap from the last item to the first.
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && future == null) {
            // A release settles on the nearest item at once here, where the library's wheel
            // animates the last stretch with a smooth scroll.
            settle();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * visibleItemCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float middle = getHeight() / 2f;
        int steps = Math.round(totalScrollY / itemHeight);
        float shift = totalScrollY - steps * itemHeight;
        int half = visibleItemCount / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = initPosition + steps + i;
            if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : textPaint;
            float y = middle + i * itemHeight - shift - (paint.descent() + paint.ascent()) / 2;
            // Items are drawn flat at even spacing here, while the library's wheel draws them bent
            // round a drum, smaller towards the edges.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, textPaint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, textPaint);
    }

    private float clamp(float scrollY) {
        float min = -initPosition * itemHeight;
        float max = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, scrollY));
    }

    private void settle() {
        cancelFuture();
        totalScrollY = (getCurrentItem() - initPosition) * itemHeight;
    }
}
