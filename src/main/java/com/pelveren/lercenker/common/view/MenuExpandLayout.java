package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group of menu rows (MenuItemView), optionally under a header view. MenuFragment shows
 * the group only while one of its rows is visible.
 */
public class MenuExpandLayout extends LinearLayout {

    public MenuExpandLayout(Context context) {
        this(context, null);
    }

    public MenuExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
