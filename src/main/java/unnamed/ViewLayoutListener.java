/*
 * Called with a View plus its left, top and visible integer values.
 */
package unnamed;

import android.view.View;

/**
 * 视图布局变化监听接口。
 */
public interface ViewLayoutListener {
    void onLayoutChanged(int left, int top, int visible, View view);
}
