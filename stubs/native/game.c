/* Stand-in for the native cocos2d-x game (libgame.so, not served here): the four native methods
 * that the Java side declares, calling back into Java as the game does. */
#include <jni.h>
#include <stdio.h>

static const char *ads[] = {"performEventAdMob", "performEventIMobileAd", "performEventGameFeat"};
static int nextAd;

JNIEXPORT jstring JNICALL Java_jp_co_galdanix_prison_ActivityBase_NativeGetTweetText(JNIEnv *env, jclass cls, jint index)
{
	char text[128];
	snprintf(text, sizeof text, "I broke out of cell %d! #prison", (int) index);
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_jp_co_galdanix_prison_ActivityBase_NativeCallPlayEffectAsync(JNIEnv *env, jclass cls, jstring file)
{
	jmethodID play = (*env)->GetStaticMethodID(env, cls, "PlayEffectAsync", "(ILjava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, play, 0, file);
}

JNIEXPORT void JNICALL Java_jp_co_galdanix_prison_AdActivity_NativeCallRotateAd(JNIEnv *env, jclass cls)
{
	jmethodID select = (*env)->GetStaticMethodID(env, cls, "SelectViewAd", "(Ljava/lang/String;)V");
	jstring name = (*env)->NewStringUTF(env, ads[nextAd]);
	nextAd = (nextAd + 1) % 3;
	(*env)->CallStaticVoidMethod(env, cls, select, name);
}

JNIEXPORT jboolean JNICALL Java_jp_co_galdanix_prison_AdActivity_NativeCallIsEnableGameFeat(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}
