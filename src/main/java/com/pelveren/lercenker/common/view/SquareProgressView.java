/*
 * Draws a bitmap stretched to the view's size and darkened by a color filter, then shows the
 * undarkened image through shapes painted with a BitmapShader. While progress runs, those shapes
 * are a ring and a clockwise wedge; once progress reaches 100, a circle grows until it covers the
 * view. setPercent stores the value and schedules a redraw, and onDraw both paints and advances a
 * small state machine, reposting itself frame by frame during the growth. updateLayout derives
 * sizes, paints and the shader from the measured size. It is tried from the constructor and
 * setImageBitmap, returns early before measurement, and runs again from onSizeChanged.
 */
package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelveren.lercenker.R;

/**
 * 带进度的正方形图片
 */
public class SquareProgressView extends View {
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;
    private Paint bitmapPaint;
    private Paint progressPaint;
    private Paint strokePaint;
    private Paint circlePaint;
    private Paint grayPaint;
    /**
     * Set by setPercent; onDraw branches on 0, below 100 and exactly 100.
     */
    private int percent;
    /**
     * One of the STATE_ constants; it starts at STATE_IDLE and is only changed inside onDraw.
     */
    private int state;

    /**
     * Radius of the growing circle: -1 when the attribute is absent, defaulted in updateLayout,
     * then advanced by radiusStep each animation frame.
     */
    private float currentRadius;
    /**
     * Starting radius copied in updateLayout; the ring uses it, and currentRadius is reset to it
     * when the growth ends.
     */
    private float circleRadius;
    private float maxRadius;
    private float radiusStep;
    private float centerX;
    private float centerY;
    private RectF arcBounds;

    /**
     * Length of the growth in milliseconds, default 800; dividing it by FRAME_INTERVAL gives the
     * number of frames.
     */
    private float duration;
    private int strokeWidth;

    /**
     * Milliseconds between growth frames, and the divisor that turns duration into a frame count.
     */
    private static final int FRAME_INTERVAL = 25;
    private static final int FRAME_DELAY = 100;

    // 状态机定义
    private static final int STATE_READY = 0;    // 进度进行中，达到100%时开始扩散动画
    private static final int STATE_ANIMATING = 1; // 动画中（扩散效果）
    private static final int STATE_IDLE = 2;     // 未开始或扩散动画已结束

    public SquareProgressView(Context context) {
        this(context, null);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 创建变暗的色彩矩阵对象
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(0.382f, 0.382f, 0.382f, 1);
        // 颜色滤镜对象
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        // 图片画笔（变暗）
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColorFilter(colorFilter);
        // 进度花边画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 圈画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 循环圈画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 原图画笔（无滤镜）
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 初始化状态
        state = STATE_IDLE;

        // 获取属性值
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareProgressView);

        try {
            // 背景
            Drawable backgroundDrawable = attributes.getDrawable(3);

            // 圈半径
            currentRadius = attributes.getDimensionPixelSize(0, -1);

            // 动画时长
            duration = attributes.getFloat(2, 800);

            // 中间的圈的圈宽度
            strokeWidth = attributes.getDimensionPixelSize(1, -1);

            // Only a BitmapDrawable background supplies the bitmap; with any other drawable,
            // sourceBitmap stays null and onDraw draws nothing.
            if (backgroundDrawable instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                updateLayout();
            }

        } finally {
            // TypeArray需要被回收
            attributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 参数及状态检查
        if (sourceBitmap == null) {
            return;
        }

        if (percent == 0) {
            // 绘制变暗的图片
            int count = canvas.save();
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
            canvas.restoreToCount(count);

        } else if (percent < 100) {
            // 绘制变暗的背景和中间的圈
            int count = canvas.save();
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
            canvas.drawCircle(centerX, centerY, circleRadius, strokePaint);
            // 绘制花边
            float progressSweepAngle = (float) (360 * (percent / 100.0));
            canvas.drawArc(arcBounds, -90, progressSweepAngle, true, progressPaint);
            // 状态切换（进度进行中）
            if (state == STATE_IDLE) {
                state = STATE_READY;
            }
            canvas.restoreToCount(count);

        } else if (percent == 100 && state == STATE_READY) {
            // 进度完成，开始扩散动画
            int count = canvas.save();
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
            canvas.drawCircle(centerX, centerY, currentRadius, circlePaint);
            currentRadius = currentRadius + radiusStep;

            // 状态机转换（切换到动画状态）
            state = STATE_ANIMATING;
            postInvalidateDelayed(FRAME_DELAY);
            canvas.restoreToCount(count);

        } else if (state == STATE_ANIMATING) {
            // 绘制变暗的图片、循环圈
            int count = canvas.save();
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
            canvas.drawCircle(centerX, centerY, currentRadius, circlePaint);
            // 改变循环圈半径，使圈扩散
            currentRadius = currentRadius + radiusStep;
            // Once the radius passes the corner distance, the state returns to IDLE and the radius
            // to its start, and no further redraw is posted.
            if (currentRadius >= maxRadius) {
                state = STATE_IDLE;
                currentRadius = circleRadius;
            } else {
                postInvalidateDelayed(FRAME_INTERVAL);
            }
            canvas.restoreToCount(count);

        } else {
            // 绘制原图
            int count = canvas.save();
            canvas.drawBitmap(scaledBitmap, 0, 0, grayPaint);
            canvas.restoreToCount(count);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            if (scaledBitmap != null) {
                scaledBitmap = null;
            }
            if (sourceBitmap != null) {
                updateLayout();
            }
        }
    }

    public void setImageBitmap(Bitmap bm) {
        // If the view is already measured, the layout is rebuilt here; otherwise onSizeChanged
        // does it. No redraw is requested.
        sourceBitmap = bm;
        updateLayout();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // postInvalidate allows calls from a non-UI thread; the value is read on the next onDraw.
        postInvalidate();
    }

    /**
     * 1.更新缩放后的位图、中心点、绘制区域
     * 2.设置圈画笔属性
     * 3.设置进度花边、中间圈、循环圈画笔
     */
    private void updateLayout() {
        // 宽高是否有效
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0 || width <= 0 || height <= 0) {
            return;
        }

        // 圈半径及默认值
        if (currentRadius < 0) {
            currentRadius = width / 4;
            circleRadius = currentRadius;
        } else {
            circleRadius = currentRadius;
        }

        // 扩散效果的圈的中心点
        centerX = width / 2.0f;
        centerY = height / 2.0f;

        // 位图缩放
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);

        // 绘制区域
        arcBounds = new RectF(width / 2 - currentRadius, height / 2 - currentRadius, width / 2 + currentRadius, height / 2 + currentRadius);

        strokePaint.setStyle(Paint.Style.STROKE);

        // The default ring width is width / 36 in whole pixels, e.g. 360 wide gives 10. Once set,
        // it is kept on later size changes.
        if (strokeWidth < 0) {
            strokeWidth = width / 36;
        }

        strokePaint.setStrokeWidth(strokeWidth);

        // 循环圈最大半径（对角线的一半）
        maxRadius = (float) Math.sqrt(width * width + height * height) / 2;
        // 循环圈每帧的半径增量
        radiusStep = (maxRadius - currentRadius) / (duration / FRAME_INTERVAL);

        // 位图到视图的缩放矩阵
        Matrix matrix = new Matrix();
        // Fits the whole source bitmap into the view, keeping its aspect ratio and centring it, so
        // the shader paints the undarkened image wherever the ring, wedge and circle fall.
        matrix.setRectToRect(
                new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER
        );

        // 位图着色器
        Shader shader = new BitmapShader(
                sourceBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        shader.setLocalMatrix(matrix);

        progressPaint.setShader(shader);
        strokePaint.setShader(shader);
        circlePaint.setShader(shader);
    }
}
