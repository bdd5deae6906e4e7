package unnamed;

import android.app.Application;

/**
 * Shows and cancels the toasts of ToastUtils in the style bound to it.
 */
public interface ToastDisplayer {
    void register(Application application);

    void bindStyle(ToastStyle<?> style);

    void showToast(CharSequence text);

    void cancelToast();
}
