/*
 * Stand-in for the library liblink_guard (UnifiedLink), which is not available: gc and init do
 * nothing, version names the stand-in.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_pelveren_android_corebase_unifiedlink_main_UnifiedLink_n_1gc(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_pelveren_android_corebase_unifiedlink_main_UnifiedLink_n_1init(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jstring JNICALL Java_com_pelveren_android_corebase_unifiedlink_main_UnifiedLink_n_1version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
