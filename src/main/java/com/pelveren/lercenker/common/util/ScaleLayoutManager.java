package com.pelveren.lercenker.common.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-line list whose items sit itemSpace apart, with the current item in the middle at full size
 * and its neighbours shrunk by their distance from the middle. Start and end padding of half the
 * free space let the first and last items reach the middle. The items are taken to be of one size.
 */
public class ScaleLayoutManager extends LinearLayoutManager {

    private static final float MIN_SCALE = 0.75f;

    private final int itemSpace;
    private boolean scrollEnabled = true;
    /**
     * Size of one item along the list, spacing included; 0 until the first item is measured.
     */
    private int itemExtent = 0;

    public ScaleLayoutManager(Context context, int itemSpace, int orientation) {
        super(context, orientation, false);
        this.itemSpace = itemSpace;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            params.leftMargin = params.rightMargin = itemSpace / 2;
        } else {
            params.topMargin = params.bottomMargin = itemSpace / 2;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        itemExtent = getOrientation() == HORIZONTAL
                ? getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin
                : getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The centring padding needs the item size before the first item is placed.
        if (itemExtent == 0 && state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            recycler.recycleView(first);
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int getPaddingLeft() {
        return getOrientation() == HORIZONTAL ? centringPadding(getWidth()) : super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getOrientation() == HORIZONTAL ? centringPadding(getWidth()) : super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return getOrientation() == VERTICAL ? centringPadding(getHeight()) : super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getOrientation() == VERTICAL ? centringPadding(getHeight()) : super.getPaddingBottom();
    }

    /**
     * The adapter position of the item nearest the middle, or RecyclerView.NO_POSITION when the
     * list shows nothing.
     */
    public int getCurrentPosition() {
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(distanceFromMiddle(child));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest == null ? RecyclerView.NO_POSITION : getPosition(nearest);
    }

    private int centringPadding(int total) {
        return Math.max(0, (total - itemExtent) / 2);
    }

    private float distanceFromMiddle(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - getWidth() / 2f;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - getHeight() / 2f;
    }

    private void scaleChildren() {
        if (itemExtent == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: an item one whole item away from the middle is drawn at MIN_SCALE, half
            // way at the mean of MIN_SCALE and 1.
            float fraction = Math.min(1f, Math.abs(distanceFromMiddle(child)) / itemExtent);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
