/*
 * Formats a message with its arguments once and hands the text to every registered
 * AndroidLogAdapter whose filter accepts the priority and tag. Logger.t(tag) makes a fresh Printer
 * that keeps only the tag; each Printer method fixes a priority and calls print, so nothing is
 * written until an adapter has been added.
 */
package com.pelveren.android.base.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide logger: {@code Logger.t(tag)} gives a {@link Printer} for that tag, whose lines go to every
 * added {@link AndroidLogAdapter}.
 */
public final class Logger {

    /**
     * A copy-on-write list, so adapters may be added from any thread while print iterates over a
     * snapshot.
     */
    private static final List<AndroidLogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void e(String message, Object... args) {
        // The tag is null here, so adapters log under their own tag alone and their filter is
        // asked with a null tag.
        t(null).error(message, args);
    }

    static void print(int priority, String tag, Throwable throwable, String message, Object... args) {
        String text = format(message, args);
        if (throwable != null) {
            // The throwable's stack trace follows the formatted text after " : " in the same line
            // passed to each adapter.
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        for (AndroidLogAdapter adapter : ADAPTERS) {
            // Each adapter filters on its own, so one call may reach some adapters and skip
            // others.
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // Without arguments the message is used as is, so a lone "%" in it is never treated as a
        // format specifier.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            // For example "read %s failed" with "a.mp4" gives "read a.mp4 failed".
            return String.format(message, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments falls back to the raw pattern instead of
            // throwing from a log call.
            return message;
        }
    }

    /**
     * Log methods of one tag. The one-letter methods are the short names the callers use: b, d and log debug,
     * f and m verbose, i and k info, g and warn warn, e, error, exception and l error.
     */
    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            print(Log.DEBUG, tag, null, message, args);
        }

        public void debug(String message, Object... args) {
            print(Log.DEBUG, tag, null, message, args);
        }

        public void b(String message, Object... args) {
            print(Log.DEBUG, tag, null, message, args);
        }

        public void d(String message, Object... args) {
            print(Log.DEBUG, tag, null, message, args);
        }

        public void f(String message) {
            // No arguments are passed, so the message skips String.format.
            print(Log.VERBOSE, tag, null, message);
        }

        public void m(String message, Object... args) {
            print(Log.VERBOSE, tag, null, message, args);
        }

        public void info(String message, Object... args) {
            print(Log.INFO, tag, null, message, args);
        }

        public void i(String message, Object... args) {
            print(Log.INFO, tag, null, message, args);
        }

        public void k(String message, Object... args) {
            print(Log.INFO, tag, null, message, args);
        }

        public void warn(String message, Object... args) {
            print(Log.WARN, tag, null, message, args);
        }

        public void g(String message, Object... args) {
            print(Log.WARN, tag, null, message, args);
        }

        public void e(String message, Object... args) {
            print(Log.ERROR, tag, null, message, args);
        }

        public void e(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, tag, throwable, message, args);
        }

        public void error(String message, Object... args) {
            print(Log.ERROR, tag, null, message, args);
        }

        public void error(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, tag, throwable, message, args);
        }

        public void exception(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, tag, throwable, message, args);
        }

        public void l(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, tag, throwable, message, args);
        }
    }
}
