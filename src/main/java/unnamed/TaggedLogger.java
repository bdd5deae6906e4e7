/*
 * Logs under a fixed Android tag and puts a "[a,b] " prefix, built from the constructor's tags, in
 * front of every message. When arguments are given, the message is formatted with `Locale.US`
 * first. The lowest loggable level is worked out once at construction. Only `debug` and `verbose`
 * check that level; the other methods always log.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;

/**
 * A logger that prefixes every message with a bracketed list of tags.
 */
@KeepForSdk
public class TaggedLogger {
    private final String tag;
    private final String messagePrefix;
    private final int minLogLevel;
    private final GmsLogger gmsLogger;

    @KeepForSdk
    public TaggedLogger(String tag, String... messageTags) {
        this(tag, buildMessagePrefix(messageTags));
    }

    private static String buildMessagePrefix(String... messageTags) {
        // With no tags the prefix is empty, so messages appear unchanged.
        if (messageTags.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (String tag : messageTags) {
            // A comma goes before every tag after the first, so ("A","B") gives "[A,B] ". An empty
            // first tag leaves the length at 1, so ("","B") gives "[B] ".
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(tag);
        }
        sb.append(']');
        sb.append(' ');
        return sb.toString();
    }

    private String formatMessage(String message, @Nullable Object... args) {
        // Without arguments the message is not formatted, so a "%" in it is logged verbatim.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return this.messagePrefix.concat(message);
    }

    @KeepForSdk
    public void debug(String message, @Nullable Object... args) {
        // Level 3 is `Log.DEBUG`.
        if (isLoggable(3)) {
            Log.d(this.tag, formatMessage(message, args));
        }
    }

    @KeepForSdk
    public void errorWithThrowable(String message, Throwable throwable, @Nullable Object... args) {
        Log.e(this.tag, formatMessage(message, args), throwable);
    }

    @KeepForSdk
    public void error(String message, @Nullable Object... args) {
        Log.e(this.tag, formatMessage(message, args));
    }

    @KeepForSdk
    public void info(String message, @Nullable Object... args) {
        Log.i(this.tag, formatMessage(message, args));
    }

    @KeepForSdk
    public boolean isLoggable(int level) {
        // A level is allowed when it is at or above the threshold found at construction.
        return this.minLogLevel <= level;
    }

    @KeepForSdk
    public void verbose(String message, @Nullable Object... args) {
        // Level 2 is `Log.VERBOSE`.
        if (isLoggable(2)) {
            Log.v(this.tag, formatMessage(message, args));
        }
    }

    @KeepForSdk
    public void warn(String message, @Nullable Object... args) {
        Log.w(this.tag, formatMessage(message, args));
    }

    @KeepForSdk
    public void wtfWithThrowable(String message, Throwable throwable, @Nullable Object... args) {
        Log.wtf(this.tag, formatMessage(message, args), throwable);
    }

    @KeepForSdk
    public void wtf(Throwable throwable) {
        // Logs the throwable alone, with no message prefix.
        Log.wtf(this.tag, throwable);
    }

    private TaggedLogger(String tag, String messagePrefix) {
        this.messagePrefix = messagePrefix;
        this.tag = tag;
        this.gmsLogger = new GmsLogger(tag);
        int minLogLevel = 2;
        // Scans from 2 (`VERBOSE`) to 7 (`ASSERT`) and stops at the first level the tag allows. If
        // none is allowed, the value ends at 8 and `isLoggable` is false for every standard level.
        while (7 >= minLogLevel && !Log.isLoggable(this.tag, minLogLevel)) {
            minLogLevel++;
        }
        this.minLogLevel = minLogLevel;
    }
}
