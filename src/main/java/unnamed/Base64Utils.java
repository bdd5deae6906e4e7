package unnamed;

import android.util.Base64;
import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Utility methods to be used for Base64 operations on Android.
 */
@KeepForSdk
public final class Base64Utils {

    /**
     * Decodes {@code input} as a standard base 64 string, and returns the resulting bytes.
     *
     * @param input The string to decode
     * @return The decoded bytes. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static byte[] decodeBase64(String input) {
        // Null comes back as null; malformed input makes Base64.decode throw
        // IllegalArgumentException.
        if (input == null) {
            return null;
        }

        return Base64.decode(input, Base64.DEFAULT);
    }

    /**
     * Decodes {@code input} as a URL-safe base 64 string, and returns the resulting bytes.
     *
     * @param input The string to decode
     * @return The decoded bytes. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static byte[] decodeUrlSafe(String input) {
        if (input == null) {
            return null;
        }

        // URL_SAFE expects '-' and '_' where the standard alphabet has '+' and '/'.
        return Base64.decode(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Decodes {@code input} as a URL-safe base 64 string without padding, and returns the resulting
     * bytes.
     *
     * @param input The string to decode
     * @return The decoded bytes. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static byte[] decodeUrlSafeNoPadding(String input) {
        if (input == null) {
            return null;
        }

        // Counterpart of encodeToUrlSafeBase64NoPadding.
        return Base64.decode(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Base 64 encodes {@code input}, and returns the resulting string. This performs standard base 64
     * encoding with line wrapping and padding.
     *
     * @param input The input to encode
     * @return The encoded string. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static String encodeToBase64(byte[] input) {
        if (input == null) {
            return null;
        }

        // DEFAULT inserts a newline every 76 characters and ends the output with one, so the
        // result is not a single clean line.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    /**
     * Base 64 encodes {@code input}, and returns the resulting string. This performs URL-safe base 64
     * encoding without any line wrapping.
     *
     * @param input The input to encode
     * @return The encoded string. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static String encodeToUrlSafeBase64(byte[] input) {
        if (input == null) {
            return null;
        }

        // NO_WRAP gives a single line with no trailing newline.
        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Base 64 encodes {@code input}, and returns the resulting string. This performs URL-safe base 64
     * encoding without line wrapping or padding.
     *
     * @param input The input to encode
     * @return The encoded string. {@code null} if the input was {@code null}
     */
    @KeepForSdk
    public static String encodeToUrlSafeBase64NoPadding(byte[] input) {
        if (input == null) {
            return null;
        }

        // Example: two input bytes give three characters here, against four, ending in one '=',
        // when padding is kept.
        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
