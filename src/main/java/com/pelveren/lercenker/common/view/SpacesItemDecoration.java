/*
 * Adds horizontal spacing to RecyclerView items: edgeSpacing goes on the left of the first item
 * and on the right of the item at index itemsPerRow - 1, the latter only when itemsPerRow is above
 * 15, and every other item gets zero left and right offsets.
 */
package com.pelveren.lercenker.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.NonNull2;

/**
 * RecycleView分割线
 *
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int itemsPerRow;//条目个数

    private int edgeSpacing;//左右间距

    public SpacesItemDecoration(int edgeSpacing, int itemsPerRow) {
        this.edgeSpacing = edgeSpacing;
        this.itemsPerRow = itemsPerRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull2 View view, RecyclerView parent, @NonNull2 RecyclerView.State state) {
        //获取位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) lands in the zero-offset branch.
        if (itemPosition == 0) {
            outRect.left = edgeSpacing;
            outRect.right = 0;
        }else {
            if (itemsPerRow > 15 && itemPosition == itemsPerRow - 1) {//最后一项右侧留出间距
                outRect.left = 0;
                outRect.right = edgeSpacing;
            }else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
