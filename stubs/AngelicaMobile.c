/*
 * Stand-in for the game engine's native library AngelicaMobile. It implements EFProxySDK's
 * native handlers, onLogin and onShare, by logging what they receive through android.util.Log
 * under the tag "AngelicaMobile" (stdout would corrupt the test runner's stream).
 */
#include <jni.h>
#include <stdio.h>

static void log_info(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "AngelicaMobile"),
                                (*env)->NewStringUTF(env, msg));
}

static void copy_string(JNIEnv *env, jstring value, char *out, size_t size) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(out, size, "%s", chars ? chars : "null");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

JNIEXPORT void JNICALL Java_org_fennolor_efun_EFProxySDK_onLogin(JNIEnv *env, jobject self, jint status,
        jint step, jstring errorCode, jstring errorMsg, jstring date) {
    char code[256], msg[1024], data[2048], line[3584];
    copy_string(env, errorCode, code, sizeof code);
    copy_string(env, errorMsg, msg, sizeof msg);
    copy_string(env, date, data, sizeof data);
    snprintf(line, sizeof line, "onLogin status=%d step=%d code=%s message=%s data=%s",
             (int) status, (int) step, code, msg, data);
    log_info(env, line);
}

JNIEXPORT void JNICALL Java_org_fennolor_efun_EFProxySDK_onShare(JNIEnv *env, jobject self, jint status) {
    char line[64];
    snprintf(line, sizeof line, "onShare status=%d", (int) status);
    log_info(env, line);
}
