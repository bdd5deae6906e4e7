/*
 * Callbacks for when a view of the given type is attached and when it is detached.
 */
package unnamed;

import android.view.View;

public interface ViewListener<T extends View> {
    void onViewAttached(T view);

    void onViewDetached(T view);
}
