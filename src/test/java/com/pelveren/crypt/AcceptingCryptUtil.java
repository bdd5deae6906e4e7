package com.pelveren.crypt;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * A test's own shadow of the device check: it accepts every answer, so a test begins behind the
 * check. Use it with {@code @Config(shadows = AcceptingCryptUtil.class)}; nothing outside tests
 * passes the check.
 */
@Implements(CryptUtil.class)
public class AcceptingCryptUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(Context context) {
    }

    @Implementation
    protected static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Implementation
    protected static boolean check(String sent, String reply) {
        return true;
    }
}
