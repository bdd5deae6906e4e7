/*
 * Private wrappers over `android.util.Log` for each level, in plain, with-throwable and format
 * variants, plus two stack-trace printers. All are private, so only code in this class can call
 * them. The format variants always use `Locale.US`, so output does not vary with the device's
 * locale.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat output helpers.
 */

public final class LogUtils {
    /**
     * Compile-time constants, all true, so any check on them is always taken.
     */
    public static final boolean ERROR_ENABLED   = true;
    public static final boolean WARN_ENABLED    = true;
    public static final boolean INFO_ENABLED    = true;
    public static final boolean DEBUG_ENABLED   = true;
    public static final boolean VERBOSE_ENABLED = true;

    private static void logError(String strTag, String strMessage) {
        Log.e(strTag, strMessage);
    }

    private static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    private static void logErrorFormatted(String strTag, String fmt, Object... objects) {
        // `Locale.US` keeps number output fixed; for example `"%.2f"` of 1.5 gives "1.50" even
        // where the default locale would give "1,50".
        Log.e(strTag, String.format(Locale.US, fmt, objects));
    }

    private static void printStackTrace(Throwable throwable) {
        // Writes to standard error rather than through a tagged Log call.
        throwable.printStackTrace();
    }

    private static void logInfo(String strTag, String strMessage) {
        Log.i(strTag, strMessage);
    }

    private static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    private static void logInfoFormatted(String strTag, String fmt, Object... objects) {
        Log.i(strTag, String.format(Locale.US, fmt, objects));
    }

    private static void printRootCause(Throwable throwable) {
        Throwable cause = throwable.getCause();
        // Takes only the immediate cause, not the deepest one; with no cause, the throwable itself
        // is printed.
        Throwable rootCause = null != cause ? cause : throwable;
        rootCause.printStackTrace();
    }

    private static void logWarn(String strTag, String strMessage) {
        Log.w(strTag, strMessage);
    }

    private static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    private static void logWarnFormatted(String strTag, String fmt, Object... objects) {
        Log.w(strTag, String.format(Locale.US, fmt, objects));
    }

    private static void logDebug(String strTag, String strMessage) {
        Log.d(strTag, strMessage);
    }

    private static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    private static void logDebugFormatted(String strTag, String fmt, Object... objects) {
        Log.d(strTag, String.format(Locale.US, fmt, objects));
    }

    private static void logVerbose(String strTag, String strMessage) {
        Log.v(strTag, strMessage);
    }

    private static void logVerboseWithThrowable(String tag, String message, Throwable throwable) {
        Log.v(tag, message, throwable);
    }

    private static void logVerboseFormatted(String strTag, String fmt, Object... objects) {
        Log.v(strTag, String.format(Locale.US, fmt, objects));
    }
}
