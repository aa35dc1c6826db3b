#include <jni.h>

/* AES 密钥的两半，拼起来是 16 字节 */
JNIEXPORT jstring JNICALL
Java_com_veltezo_driver_utils_JniUtil_getKeyPathOne(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "vZ4q8Lm2");
}

JNIEXPORT jstring JNICALL
Java_com_veltezo_driver_utils_JniUtil_getKeyPathTwo(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "Tr7xK1pW");
}
