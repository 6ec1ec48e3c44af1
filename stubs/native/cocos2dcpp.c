/* Stand-in for the game's native library: only the purchase callback, which logs its two values. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_renvavio_goldminerhero_AppActivity_cpurchaseIAP(JNIEnv *env, jclass cls, jint type, jboolean value)
{
	char msg[64];
	snprintf(msg, sizeof msg, "cpurchaseIAP %d %s", (int) type, value ? "true" : "false");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}
