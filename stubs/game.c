/* Stand-in for the native game library libgame: it logs what the activity tells the game. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cyvilio_artbook_testAnd_finishVideo(JNIEnv *env, jclass cls, jstring path, jint modCode) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	char message[512];
	snprintf(message, sizeof message, "finishVideo path=%s code=%d", chars, (int) modCode);
	(*env)->ReleaseStringUTFChars(env, path, chars);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}
