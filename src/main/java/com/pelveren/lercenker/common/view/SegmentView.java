/*
 * Builds a horizontal segmented selector: setSegments clears the layout and adds one equally
 * weighted text child per string resource, setting each child's id to its index. Clicking a child
 * goes through onChildSelected, which moves the selected state off the previous child, records the
 * new index and notifies the listener; selectedIndex is -1 when nothing is selected. setSegments
 * has to run before any clicks, since it creates the children and attaches their handlers.
 */
package com.pelveren.lercenker.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelveren.lercenker.R;

/**
 * 分段控件
 *
 */

public class SegmentView extends LinearLayoutCompat {
    private ColorStateList selectedColors = getResources().getColorStateList(R.color.colorSegmentViewPrimary);

    private ColorStateList normalColors = getResources().getColorStateList(R.color.colorSegmentViewAccent);

    /**
     * Index of the selected child in this layout, which matches its id because setSegments assigns
     * ids by index.
     */
    private int selectedIndex = -1;
    private OnSegmentViewClickListener clickListener;

    private void onChildSelected(AppCompatTextView view, View v) {
        int index = indexOfChild(v);
        // Clicking the already selected segment does nothing and sends no callback.
        if (selectedIndex == index) return;
        if (selectedIndex != -1) {
            getChildAt(selectedIndex).setSelected(false);
        }
        selectedIndex = index;
        v.setSelected(true);
        if (clickListener != null) {
            // The listener gets the clicked view and its id, which is its index.
            clickListener.onSegmentClick(view, v.getId());
        }
    }

    public void setLabel(CharSequence text, int color) {

    }

    @SuppressLint("ResourceType")
    public void setSegments(final int[] labels, final int textSzie, int selected) {
        removeAllViews();
        setBackgroundResource(R.drawable.shape_segmentview_bg);
        // An out-of-range selection, including any value when labels is empty, leaves no segment
        // selected.
        if (selected < 0 || selected > labels.length - 1) {
            selected = -1;
        }
        selectedIndex = selected;
        for (int i = 0; i < labels.length; i++) {
            final AppCompatTextView view = new AppCompatTextView(getContext());
            view.setTextColor(getResources().getColorStateList(R.drawable.selector_segmentview_child_textcolor));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(params);
            view.setText(labels[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(5, 14, 5, 14);
            // textSzie is applied in dp, while the padding above is in raw pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSzie);
            if (i == selected) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            // The first child gets the start background, the last the end background and all
            // others the middle one; with a single label, that child gets the start background.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.selector_segmentview_child_start);
            } else if (i == labels.length - 1) {
                view.setBackgroundResource(R.drawable.selector_segmentview_child_end);
            } else {
                view.setBackgroundResource(R.drawable.selector_segmentview_child_normal);
            }
            view.setId(i);
            addView(view);
            view.setOnClickListener(v -> onChildSelected(view, v));
        }
        invalidate();
    }

    public void setOnSegmentViewClickListener(OnSegmentViewClickListener l) {
        clickListener = l;
    }

    public interface OnSegmentViewClickListener {
        void onSegmentClick(View view, int i);
    }

    public SegmentView(Context context) {
        super(context);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
