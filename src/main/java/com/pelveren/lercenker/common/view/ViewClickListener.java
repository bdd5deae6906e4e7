package com.pelveren.lercenker.common.view;

import android.view.View;

/**
 * Click listener whose subclasses handle the clicked view in onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
