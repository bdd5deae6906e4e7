/*
 * Stand-in for the device-check library libxcrypt (com.pelveren.crypt.CryptUtil), which is not
 * available. init does nothing, random returns a fresh random nonce, check always refuses, and
 * nothing is decrypted: a camera can never pass the check through this library.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_pelveren_crypt_CryptUtil_n_1init(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jboolean JNICALL Java_com_pelveren_crypt_CryptUtil_n_1check(JNIEnv *env, jclass cls, jstring sent, jstring reply) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_pelveren_crypt_CryptUtil_n_1decrypt(JNIEnv *env, jclass cls, jstring text, jstring key) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_pelveren_crypt_CryptUtil_n_1level(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_pelveren_crypt_CryptUtil_n_1random(JNIEnv *env, jclass cls) {
    unsigned char bytes[16] = {0};
    char hex[33];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f != NULL) {
        if (fread(bytes, 1, sizeof bytes, f) != sizeof bytes) {
            bytes[0] ^= 1;
        }
        fclose(f);
    }
    for (int i = 0; i < 16; i++) {
        snprintf(hex + 2 * i, 3, "%02x", bytes[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_pelveren_crypt_CryptUtil_n_1version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
