/*
 * Bridges to the native library xcrypt, which is loaded once when the class initializes. Each
 * public method forwards its arguments unchanged to a native method of the same role and returns
 * that method's result. Two private helpers give the app's package name and an uppercase hex
 * SHA256 digest of its first signing certificate. Both return null for a null context.
 */
package com.pelveren.crypt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;

public class CryptUtil {
    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError during class
        // initialization, so the first use of CryptUtil fails.
        System.loadLibrary("xcrypt");
    }

    /**
     * Only the first signature is hashed. Any exception from the package lookup or the digest is
     * logged and gives null.
     */
    private static String getSignature(Context context) {
        if(context == null)
            return null;
        String hash = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] sig = pkgInfo.signatures[0].toByteArray();
            byte[] sha256 = MessageDigest.getInstance("SHA256").digest(sig);
            hash = toHex(sha256);
        }catch (Exception e) {
            Log.e("CryptUtil","catch an exception while get signature: " + e);
        }
        return hash;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, so the output is twice the
     * input length; for example, 0x3A gives "3A", and -1 masks to 0xFF and gives "FF".
     */
    private static String toHex(byte[] data) {
        char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[data.length * 2];
        int j = 0;
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            hexChars[j++] = HEX_DIGITS[v >>> 4 & 0xF];
            hexChars[j++] = HEX_DIGITS[v & 0xF];
        }
        return new String(hexChars);
    }

    private static String getPackageName(Context context) {
        if(context == null)
            return null;
        return context.getPackageName();
    }


    public static void init(Context context) {
        n_init(context);
    }

    public static boolean check(String data0, String data1) {
        return n_check(data0, data1);
    }

    public static String decrypt(String text, String key) {
        return n_decrypt(text, key);
    }

    public static int level() {
        return n_level();
    }

    public static String random() {
        return n_random();
    }

    public static String version() {
        return n_version();
    }

    private native static void n_init(Context context);

    private native static boolean n_check(String data0, String data1);

    private native static String n_decrypt(String data0, String data1);

    private native static int n_level();

    private native static String n_random();

    private native static String n_version();
}
