/* Stand-in for the native acdec library used by cn.symetix.gallavia.aichangkey.ACDec: a pass-through that returns a copy of its input bytes and decodes nothing. */
#include <jni.h>

static jbyteArray copyBytes(JNIEnv *env, jbyteArray buf) {
    if (buf == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, buf);
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out == NULL) {
        return NULL;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, buf, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, buf, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_cn_symetix_gallavia_aichangkey_ACDec_tkmDec(JNIEnv *env, jclass cls, jlong key, jbyteArray buf) {
    return copyBytes(env, buf);
}

JNIEXPORT jbyteArray JNICALL Java_cn_symetix_gallavia_aichangkey_ACDec_threeDec(JNIEnv *env, jclass cls, jbyteArray buf) {
    return copyBytes(env, buf);
}
