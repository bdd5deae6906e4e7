/*
 * Stand-in for the toast library's display strategy (com.hjq toast library, not served here):
 * shows each text as an android.widget.Toast built from the bound style, on the main thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ToastDisplayer;
import unnamed.ToastStyle;

public class ToastStrategy implements ToastDisplayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private ToastStyle<?> style;
    private Toast toast;

    @Override
    public void register(Application application) {
        this.application = application;
    }

    @Override
    public void bindStyle(ToastStyle<?> style) {
        this.style = style;
    }

    @Override
    public void showToast(CharSequence text) {
        runOnMain(() -> {
            if (toast != null) {
                toast.cancel();
            }
            View view = style.createView(application);
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            message.setText(text);
            toast = new Toast(application);
            toast.setView(view);
            toast.setText(text);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
            toast.show();
        });
    }

    @Override
    public void cancelToast() {
        runOnMain(() -> {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        });
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
