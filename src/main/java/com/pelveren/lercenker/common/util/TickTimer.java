package com.pelveren.lercenker.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener on the main thread once per period until stopped. The first call comes one
 * period after start, with the tick count 1, then 2, and so on. Starting again stops the previous
 * run first.
 */
public class TickTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void start(final long periodMs, final TickListener<Long> listener) {
        stop();
        tick = new Runnable() {
            private long count = 0;

            @Override
            public void run() {
                // Rescheduled before the call, so a listener that stops the timer ends the run.
                handler.postDelayed(this, periodMs);
                listener.accept(++count);
            }
        };
        handler.postDelayed(tick, periodMs);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public interface TickListener<T> {
        void accept(T t);
    }
}
