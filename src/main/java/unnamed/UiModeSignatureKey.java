/*
 * A Glide cache-key signature that combines the application version signature with the night-mode
 * bits of the current configuration. create reads both values from a Context. updateDiskCacheKey
 * writes the version key and then the mode as four big-endian bytes into the digest. equals and
 * hashCode compare the same two values, so keys built under different night-mode settings are
 * neither equal nor share a disk cache digest.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import com.bumptech.glide.signature.ApplicationVersionSignature;

public final class UiModeSignatureKey implements Key {
    private final int uiMode;
    private final Key signatureKey;

    private UiModeSignatureKey(int uiMode, Key signatureKey) {
        this.uiMode = uiMode;
        this.signatureKey = signatureKey;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signatureKey = ApplicationVersionSignature.obtain(context);
        // Masking keeps only the night bits, so two contexts that differ only in other uiMode
        // bits, such as the device type, produce equal keys.
        int uiMode =
                context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignatureKey(uiMode, signatureKey);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        signatureKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignatureKey) {
            UiModeSignatureKey other = (UiModeSignatureKey) o;
            return uiMode == other.uiMode && signatureKey.equals(other.signatureKey);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signatureKey, uiMode);
    }
}
