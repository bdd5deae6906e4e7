/*
 * Draws a two-thumb range selector for trimming video: shaded areas outside the selection, thin
 * bars along its top and bottom, two thumb bitmaps and time labels. Touches flow from onTouchEvent
 * to getPressedThumb, which picks a thumb, then to trackTouchEvent and pixelToNormalized, which
 * clamps the move against the minimum duration and stores it through setNormalizedMinValue or
 * setNormalizedMaxValue, whose invalidate triggers onDraw. Two pairs of state are kept:
 * normalizedMin and normalizedMax place the thumbs, while normalizedMinTime and normalizedMaxTime,
 * written only in pixelToNormalized and on restore, give the values that getSelectedMinValue,
 * getSelectedMaxValue and the listener report.
 */
package com.pelveren.lercenker.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.DensityUtils;

/**
 * 视频裁剪的区间选择控件
 */

public class RangeSeekBarView extends View {
    private Paint bitmapPaint;
    private Bitmap maxThumb, minThumb, pressedThumbBitmap;

    public enum Thumb {
        MIN, MAX;
    }

    public static final int OPAQUE_ALPHA = 255;
    public static final int GREEN_MASK = 0x00ff00;
    public static final int TOUCH_RADIUS_DP = 8;

    /**
     * X of the active pointer at touch down, used to measure drag distance against touchSlop.
     */
    private float lastTouchX;
    /**
     * Integer half of thumbWidth, e.g. 33 px gives 16; it sets how far from a thumb a touch can
     * grab it.
     */
    private float thumbHalfWidth;
    private int thumbWidth;
    /**
     * Absolute range in the caller's units; only the range constructor sets it, so the attribute
     * constructors leave it at 0.
     */
    private double absoluteMin;
    private double absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;

    /**
     * Positions behind the reported values, measured over the width minus both thumbs rather than
     * over the full width as normalizedMin and normalizedMax are.
     */
    private double normalizedMinTime = 0d;
    private double normalizedMaxTime = 1d;
    /**
     * Pixel length of minShootTime along the track, recomputed on each pixelToNormalized call.
     */
    private double thumbTimeWidth = 1f;

    private final Paint shadowPaint = new Paint();
    private Paint rangeBarPaint;
    private Thumb pressedThumb;

    private long minShootTime = 3000;

    private OnRangeSeekBarChangeListener rangeSeekBarChangeListener;
    private boolean notifyWhileDragging = false;
    /**
     * Set by pixelToNormalized when a drag is stopped short to keep the minimum duration, and
     * passed on to the listener.
     */
    private boolean isBlocked = false;

    private int positionColor = 0;//进度控件的颜色
    private int textColor = Color.WHITE;
    private int shadowColor = 0;//两侧遮罩的颜色

    private int activePointerId = OPAQUE_ALPHA;
    //时间文字的基线y坐标
    private int textY;
    private final Paint minTextPaint = new Paint();
    private final Paint maxTextPaint = new Paint();
    private long minTimeLabel = 0, maxTimeLabel = 0;
    private final float unusedOffset = 0;
    private boolean isDragging;
    /**
     * While true, onTouchEvent hands every event to View's default handling.
     */
    private boolean touchDown;
    private int touchSlop;
    private int barOffsetY;
    private float trackTop = 0;

    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }

    /**
     * 进度条改变监听
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isBlocked, Thumb pressedThumb);
    }

    /**
     * This constructor and the attribute constructor call init(). The thumb bitmaps and paints used by onDraw and the
     * touch code are created there. minShootTime is compared with this absolute range in the same
     * units.
     */
    public RangeSeekBarView(Context context, long absoluteMinValuePrim, long absoluteMaxValuePrim) {
        super(context);
        positionColor = getContext().getResources().getColor(R.color.range_seek_bar_position);
        shadowColor = getContext().getResources().getColor(R.color.range_seek_bar_shadow);
        this.absoluteMin = absoluteMinValuePrim;
        this.absoluteMax = absoluteMaxValuePrim;
        // The label baseline and bar offset are set only in this constructor; the other
        // constructors leave both at 0.
        textY = DensityUtils.dp2px(getContext(), 8);
        barOffsetY = DensityUtils.dp2px(getContext(), 10);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        positionColor = getContext().getResources().getColor(R.color.range_seek_bar_position);
        textColor = Color.WHITE;
        shadowColor = getContext().getResources().getColor(R.color.range_seek_bar_shadow);
        init();
    }

    /**
     * Scales the thumb resource to 11dp by 55dp and uses that single bitmap for both thumbs and
     * the pressed state, so thumbWidth is the scaled width in pixels.
     */
    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minThumb = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_videotrim_thumb_handle);
        int width = minThumb.getWidth();
        int height = minThumb.getHeight();
        int newWidth = DensityUtils.dp2px(getContext(), 11);
        int newHeight = DensityUtils.dp2px(getContext(), 55);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        minThumb = Bitmap.createBitmap(minThumb, 0, 0, width, height,
                matrix, true);
        maxThumb = minThumb;
        pressedThumbBitmap = minThumb;
        thumbWidth = newWidth;
        thumbHalfWidth = thumbWidth / 2;

        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rangeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangeBarPaint.setStyle(Paint.Style.FILL);
        rangeBarPaint.setColor(positionColor);

        minTextPaint.setStrokeWidth(3);
        // The setColor(textColor) call below replaces the color set here, so the labels use
        // textColor.
        minTextPaint.setARGB(255, 51, 51, 51);
        // Text size 28 is in raw pixels and is not scaled by density.
        minTextPaint.setTextSize(28);
        minTextPaint.setAntiAlias(true);
        minTextPaint.setColor(textColor);
        minTextPaint.setTextAlign(Paint.Align.LEFT);

        maxTextPaint.setStrokeWidth(3);
        maxTextPaint.setARGB(255, 51, 51, 51);
        maxTextPaint.setTextSize(28);
        maxTextPaint.setAntiAlias(true);
        maxTextPaint.setColor(textColor);
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Right edge of the content area; the right shadow stops here while the left one starts at
        // x 0.
        float paddingRight = getWidth() - getPaddingRight();
        float xMinThumb = normalizedToX(normalizedMin);
        float xMaxThumb = normalizedToX(normalizedMax);
        //两侧未选中区域的遮罩
        Rect leftShadow = new Rect(0, getHeight(), (int) xMinThumb, 0);
        Rect rightShadow = new Rect((int) xMaxThumb, getHeight(), (int) paddingRight, 0);
        canvas.drawRect(leftShadow, shadowPaint);
        canvas.drawRect(rightShadow, shadowPaint);
        // The selection is outlined by a 2dp bar starting barOffsetY below the top and another
        // covering the bottom 2dp of the view.
        canvas.drawRect(xMinThumb, trackTop + barOffsetY, xMaxThumb, trackTop + DensityUtils.dp2px(getContext(), 2) + barOffsetY, rangeBarPaint);
        canvas.drawRect(xMinThumb, getHeight() - DensityUtils.dp2px(getContext(), 2), xMaxThumb, getHeight(), rangeBarPaint);
        drawThumb(normalizedToX(normalizedMin), false, canvas, true);
        drawThumb(normalizedToX(normalizedMax), false, canvas, false);
        drawLabels(canvas);//绘制标题
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean isMin) {
        Bitmap buttonToDraw;
        if (pressed) {
            buttonToDraw = pressedThumbBitmap;
        } else {
            buttonToDraw = isMin ? minThumb : maxThumb;
        }
        // The min thumb's left edge sits on its x and the max thumb's right edge on its x, so both
        // bitmaps lie inside the selected span.
        canvas.drawBitmap(buttonToDraw, screenCoord - (isMin ? 0 : thumbWidth), barOffsetY, bitmapPaint);
    }

    private void drawLabels(Canvas canvas) {
        String minLabel = formatTime(minTimeLabel);
        String maxLabel = formatTime(maxTimeLabel);
        // Labels are left-aligned at the min thumb and right-aligned at the max thumb, matching
        // where the thumbs are drawn.
        canvas.drawText(minLabel, normalizedToX(normalizedMin), this.textY, this.minTextPaint);
        canvas.drawText(maxLabel, normalizedToX(normalizedMax), this.textY, this.maxTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a size constraint the view takes 300 by 120 pixels; otherwise it takes the spec
        // size, whether the mode is exact or at-most.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 300 : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 120 : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Reads the keys written by onSaveInstanceState; the cast expects the parcel to be that
     * Bundle.
     */
    protected void onRestoreInstanceState(Parcelable parcel) {
        Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        this.normalizedMin = bundle.getDouble("MIN");
        this.normalizedMax = bundle.getDouble("MAX");
        this.normalizedMinTime = bundle.getDouble("MIN_TIME");
        this.normalizedMaxTime = bundle.getDouble("MAX_TIME");
    }

    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        bundle.putDouble("MIN_TIME", normalizedMinTime);
        bundle.putDouble("MAX_TIME", normalizedMaxTime);
        return bundle;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // Events with more than one pointer, or any event while touchDown is set, go to View's
        // handling.
        if (touchDown) {
            return super.onTouchEvent(motionevent);
        } else if (motionevent.getPointerCount() > 1) {
            return super.onTouchEvent(motionevent);
        }
        if (!this.isEnabled()) return false;
        // When the whole range is no longer than the minimum duration, there is nothing to narrow,
        // so dragging is disabled.
        if (absoluteMax <= minShootTime)
            return super.onTouchEvent(motionevent);
        switch (motionevent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: { //MotionEvent.ACTION_DOWN
                // Records the pointer that started the gesture; later moves read x by this id.
                int pointerIndex = motionevent.getPointerCount() - 1;
                lastTouchX = motionevent.getX(pointerIndex);
                activePointerId = motionevent.getPointerId(pointerIndex);
                lastTouchX = motionevent.getX(motionevent.findPointerIndex(activePointerId));
                pressedThumb = getPressedThumb(lastTouchX);
                // A touch outside both thumbs' reach falls through to View's handling.
                if (pressedThumb == null) {
                    return super.onTouchEvent(motionevent);
                }
                setPressed(true);
                startDragging();
                trackTouchEvent(motionevent);
                // Stops a scrolling parent from taking over the drag.
                disallowParentIntercept();
                if (rangeSeekBarChangeListener != null)
                    rangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_DOWN, isBlocked, pressedThumb);
                break;
            }
            case MotionEvent.ACTION_UP: { //MotionEvent.ACTION_UP
                // A thumb pressed but not dragged past touchSlop still gets one tracking pass, so
                // it moves to the lift point.
                if (isDragging) {
                    trackTouchEvent(motionevent);
                    stopDragging();
                    setPressed(false);
                } else {
                    startDragging();
                    trackTouchEvent(motionevent);
                    stopDragging();
                }
                invalidate();
                if (rangeSeekBarChangeListener != null) {
                    rangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_UP, isBlocked, pressedThumb);
                }
                // Clearing the thumb means MOVE events that arrive without a new DOWN change
                // nothing.
                pressedThumb = null;
                break;
            }
            case MotionEvent.ACTION_MOVE: { //MotionEvent.ACTION_MOVE
                if (pressedThumb != null) {
                    if (isDragging) {
                        trackTouchEvent(motionevent);
                    } else {
                        float x = motionevent.getX(motionevent.findPointerIndex(activePointerId));
                        // Dragging starts only once the pointer has moved more than touchSlop from
                        // the down x.
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            trackTouchEvent(motionevent);
                            disallowParentIntercept();
                        }
                    }
                    // Move notifications are sent only after setNotifyWhileDragging(true).
                    if (notifyWhileDragging && rangeSeekBarChangeListener != null) {
                        rangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_MOVE, isBlocked, pressedThumb);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: { //MotionEvent.ACTION_CANCEL
                // Cancel keeps the last tracked position and sends no listener call.
                if (isDragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: { //MotionEvent.ACTION_POINTER_DOWN
                int index = motionevent.getPointerCount() - 1;
                lastTouchX = motionevent.getX(index);
                activePointerId = motionevent.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: { //MotionEvent.ACTION_POINTER_UP
                onSecondaryPointerUp(motionevent);
                invalidate();
                break;
            }
        }
        return true;
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Takes seconds, as stored by setTimeLabels, and returns HH:MM:SS; e.g. 125 gives 00:02:05,
     * and 3725 gives hours 1 with minutes 62 reduced to 2 and seconds 5, so 01:02:05. Zero or
     * negative input gives 00:00:00, and more than 99 hours is capped at 99:59:59.
     */
    protected String formatTime(long time) {
        if (time <= 0)
            return "00:00:00";
        int hours = (int) time / 3600;
        int minutes = (int) time / 60;
        StringBuilder stringBuilder;
        if (minutes < 60) {
            int second = (int) time % 60;
            stringBuilder = new StringBuilder();
            stringBuilder.append("00:").append(twoDigits(minutes)).append(":").append(twoDigits(second));
        } else {
            if (hours > 99)
                return "99:59:59";
            minutes -= 60 * hours;
            int second = (int) (time - (3600 * hours) - (60 * minutes));
            stringBuilder = new StringBuilder();
            stringBuilder.append(twoDigits(hours)).append(":").append(twoDigits(minutes)).append(":").append(twoDigits(second));
        }
        return stringBuilder.toString();
    }

    /**
     * Pads 0 to 9 with a leading zero; any other value, negatives included, is printed as is.
     */
    private String twoDigits(int time) {
        if (time >= 0 && time < 10) {
            return "0" + Integer.toString(time);
        } else {
            return "" + time;
        }
    }

    /**
     * A thumb is in reach when the touch lies within 8 half-widths of its x, e.g. 128 px for a 16
     * px half-width; when both thumbs are in reach, the touch's side of the view's middle decides.
     */
    private Thumb getPressedThumb(float touchX) {
        boolean minInReach = isInThumbRange(touchX, this.normalizedMin, 8.0d);
        boolean maxInReach = isInThumbRange(touchX, this.normalizedMax, 8.0d);
        if (minInReach && maxInReach) {
            return (touchX / ((float) getWidth()) > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minInReach) {
            return Thumb.MIN;
        } else {
            if (maxInReach) {
                return Thumb.MAX;
            }
            return null;
        }
    }

    /**
     * When the lifted pointer was the active one, tracking moves to whichever of indexes 0 and 1
     * remains.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(pointerIndex) == activePointerId) {
            int newPointerIndex;
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            } else {
                newPointerIndex = 0;
            }
            lastTouchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    /**
     * Track length left after reserving one thumb width at each end; pixelToNormalized measures
     * time positions over it.
     */
    private int getValueLength() {
        return this.getWidth() - 2 * this.thumbWidth;
    }

    private boolean isInThumbRange(float touchX, double normalizedThumbValue, double factor) {
        return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= thumbHalfWidth * factor;
    }

    /**
     * Measures the touch against the min thumb's x plus one thumb width, which is the right edge
     * of the min bitmap as drawThumb places it.
     */
    private boolean isInThumbCenterRange(float touchX, double normalizedThumbValue, double factor) {
        return Math.abs(touchX - normalizedToX(normalizedThumbValue) - thumbWidth) <= thumbHalfWidth * factor;
    }

    void startDragging() {
        isDragging = true;
    }

    void stopDragging() {
        isDragging = false;
    }

    /**
     * With several pointers, or when the active id no longer maps to a pointer and getX throws,
     * the event is ignored and the thumb stays put.
     */
    private void trackTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) return;
        int pointerIndex = event.findPointerIndex(activePointerId);
        float x;
        try {
            x = event.getX(pointerIndex);
        } catch (Exception e) {
            return;
        }
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(pixelToNormalized(x, 0));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(pixelToNormalized(x, 1));
        }
    }

    /**
     * Maps 0..1 across the padded content width; e.g. width 1000, no padding and 0.25 gives x 250.
     */
    private float normalizedToX(double normalizedValue) {
        return (float) (getPaddingLeft() + (normalizedValue * (double) (getWidth() - getPaddingLeft() - getPaddingRight())));
    }

    /**
     * 将触摸点的x坐标换算为滑块的归一化位置(0~1)，同时更新选中时间的比例
     */
    private double pixelToNormalized(float screenCoord, int thumbIndex) {
        // Before layout, a width of 0 returns position 0.
        int width = getWidth();
        if (width <= 0)
            return 0;
        // Reset on each call and set again only when one of the clamps below applies.
        isBlocked = false;
        double xRight = screenCoord;
        float xMinThumb = normalizedToX(normalizedMin);
        float xMaxThumb = normalizedToX(normalizedMax);
        //当width为最大值时，thumbTimeWidth表示设置分割的最短时长的滑块宽度
        double time = this.minShootTime / (this.absoluteMax - this.absoluteMin) * (width - 2 * thumbWidth);
        // US symbols keep the decimal point a dot, so parseDouble can read the rounded text in any
        // locale.
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
        thumbTimeWidth = Double.parseDouble(df.format(time));
        double klength = 0, k = 0;
        double min_thumTimeWidthLeft = 0, max_thumTimeWidthLeft = 0, max_thumTimeWidthRight = 0;
        if (thumbIndex == 0) {
            // A touch within a quarter thumb width of the min thumb's right edge keeps the current
            // position.
            if (isInThumbCenterRange(screenCoord, normalizedMin, 0.5))
                return normalizedMin;
            else {
                if (getWidth() - xMaxThumb >= 0)
                    max_thumTimeWidthRight = getWidth() - xMaxThumb;
                else
                    max_thumTimeWidthRight = 0;
                // Largest left offset that still leaves thumbTimeWidth between the thumbs: the
                // track length minus the gap right of the max thumb and the minimum span.
                max_thumTimeWidthLeft = getValueLength() - (max_thumTimeWidthRight + thumbTimeWidth);
                int distance = 0;
                if (xRight > xMinThumb) {
                    xRight = (xRight - xMinThumb) + xMinThumb;
                } else if (xRight <= xMinThumb) {
                    xRight = xMinThumb - (xMinThumb - xRight);
                }
                min_thumTimeWidthLeft = xRight;
                // Dragging past that limit pins the thumb there and flags the bar as blocked.
                if (min_thumTimeWidthLeft > max_thumTimeWidthLeft) {
                    isBlocked = true;
                    min_thumTimeWidthLeft = max_thumTimeWidthLeft;
                }
                klength = min_thumTimeWidthLeft - distance;
                // Offsets under two thirds of a thumb snap to 0; with thumbWidth 33 the threshold
                // is 22 px by integer arithmetic.
                if (klength < thumbWidth * 2 / 3)
                    klength = 0;
            }
        } else {
            // A touch within a quarter thumb width of the max thumb's x keeps its position.
            if (isInThumbRange(screenCoord, normalizedMax, 0.5))
                return normalizedMax;
            else {
                // Largest allowed gap right of the max thumb: the track length minus the min
                // thumb's x and the minimum span, e.g. 934 − (100 + 93.4) = 740.6.
                min_thumTimeWidthLeft = getValueLength() - (xMinThumb + thumbTimeWidth);
                if (xRight > xMaxThumb) {
                    xRight = (xRight - xMaxThumb) + xMaxThumb;
                } else if (xRight <= xMaxThumb) {
                    xRight = xMaxThumb - (xMaxThumb - xRight);
                }
                max_thumTimeWidthRight = getWidth() - xRight;

                // Continuing the example, a touch at 200 leaves a gap of 800, which is clamped to
                // 740.6, so xRight becomes 259.4 and isBlocked is set.
                if (max_thumTimeWidthRight > min_thumTimeWidthLeft) {
                    isBlocked = true;
                    max_thumTimeWidthRight = min_thumTimeWidthLeft;
                    xRight = getWidth() - max_thumTimeWidthRight;
                }
                //最短的位置就是消失在线上了
                if (max_thumTimeWidthRight < thumbWidth * 2 / 3) {
                    max_thumTimeWidthRight = 0;
                    xRight = getWidth();
                }
            }
        }
        // Time positions divide by the track length, while the returned thumb positions divide by
        // the full width because k is 0; in the example the max time position is 1 − 740.6/934 ≈
        // 0.207 and the thumb position is 259.4/1000 ≈ 0.259.
        if (thumbIndex == 0) //min
        {
            normalizedMinTime = Math.min(1d, Math.max(0d, klength / (width - 2 * thumbWidth)));
            return Math.min(1d, Math.max(0d, (klength - k) / (((double) width) - k)));
        } else {
            normalizedMaxTime = Math.min(1d, Math.max(0d, 1 - (max_thumTimeWidthRight - k) / (width - 2 * thumbWidth)));
            return Math.min(1d, Math.max(0d, (xRight - k) / (((double) width) - k)));
        }
    }

    /**
     * An empty range gives 0 rather than dividing by zero.
     */
    private double valueToNormalized(long value) {
        if (0.0d == absoluteMax - absoluteMin) {
            return 0.0d;
        }
        return (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * 设置标题时间(毫秒，显示时换算为秒)
     */
    public void setTimeLabels(long minTimeLabel, long maxTimeLabel) {
        // Integer division truncates, e.g. 1999 ms is shown as 1 second.
        this.minTimeLabel = minTimeLabel / 1000;
        this.maxTimeLabel = maxTimeLabel / 1000;
    }

    /**
     * 设置分割的最短时长
     */
    public void setMinShootTime(long milli) {
        this.minShootTime = milli;
    }

    /**
     * 设置min滑块的归一化位置(0~1)
     */
    public void setNormalizedMinValue(double normalized) {
        // Clamps to 0..1 and never past the max thumb; the max setter below mirrors this against
        // the min thumb.
        this.normalizedMin = Math.max(0d, Math.min(1d, Math.min(normalized, this.normalizedMax)));
        invalidate();
    }

    /**
     * 设置max滑块的归一化位置(0~1)
     */
    public void setNormalizedMaxValue(double normalized) {
        this.normalizedMax = Math.max(0d, Math.min(1d, Math.max(normalized, this.normalizedMin)));
        invalidate();
    }

    /**
     * Reads the time position, so setSelectedMinValue and setNormalizedMinValue move the thumb
     * without changing this value.
     */
    public long getSelectedMinValue() {
        return normalizedToValue(this.normalizedMinTime);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(this.normalizedMaxTime);
    }

    /**
     * With an empty range the min thumb goes to 0, and the max thumb, below, goes to 1.
     */
    public void setSelectedMinValue(long value) {
        if (0.0d == (absoluteMax - absoluteMin)) {
            setNormalizedMinValue(0.0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    public void setSelectedMaxValue(long value) {
        if (0 == (this.absoluteMax - this.absoluteMin)) {
            setNormalizedMaxValue(1);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * The cast truncates toward zero; e.g. range 0..30000 and 0.207 give 6210.
     */
    private long normalizedToValue(double normalized) {
        return (long) (absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    public boolean isNotifyWhileDragging() {
        return this.notifyWhileDragging;
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.rangeSeekBarChangeListener = listener;
    }
}
