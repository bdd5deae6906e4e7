package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the camera's Wi-Fi name and the values of its settings.
 */
public final class SsidUtils {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private SsidUtils() {
    }

    /**
     * True for a name as WifiManager reports a known network: inside double quotes, with at least
     * one character between them. "<unknown ssid>", given while the name can't be read, is false.
     */
    public static boolean isValid(String ssid) {
        return ssid != null && ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"");
    }

    /**
     * The first run of digits in value, or "" when there is none. Example: "3MIN" gives "3".
     */
    public static String extractNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(value);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * "free / total" in bytes made readable, for example "1.2 GB / 29 GB". A negative used size
     * (not reported by the camera) leaves the total out.
     */
    public static String formatSpace(Context context, long usedSize, long remainingSize) {
        String remaining = Formatter.formatShortFileSize(context, Math.max(0, remainingSize));
        if (usedSize < 0) {
            return remaining;
        }
        return remaining + " / " + Formatter.formatShortFileSize(context, usedSize + Math.max(0, remainingSize));
    }
}
