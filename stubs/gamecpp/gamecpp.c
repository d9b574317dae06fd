/*
 * Stand-in for the native game libgamecpp (the Cocos2d-x game itself is not rebuilt here). It
 * implements the natives of com.braravel.utils.KylinHelper that the Java code calls:
 * nativeGetString and nativeGetInfoForPay answer with the key itself, and each void native
 * reports its call and arguments on the JVM's System.out as "gamecpp: name(arguments)".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NATIVE(name) JNICALL Java_com_braravel_utils_KylinHelper_##name

static void report(JNIEnv *env, const char *name, const char *arguments)
{
	size_t size = strlen(name) + strlen(arguments) + 16;
	char *line = malloc(size);
	snprintf(line, size, "gamecpp: %s(%s)", name, arguments);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
			"println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
}

static void reportString(JNIEnv *env, const char *name, jstring argument)
{
	if (argument == NULL) {
		report(env, name, "null");
		return;
	}
	const char *text = (*env)->GetStringUTFChars(env, argument, NULL);
	report(env, name, text);
	(*env)->ReleaseStringUTFChars(env, argument, text);
}

static void reportInt(JNIEnv *env, const char *name, jint argument)
{
	char text[16];
	snprintf(text, sizeof text, "%d", (int) argument);
	report(env, name, text);
}

JNIEXPORT void NATIVE(nativeUpdateConnectInfo)(JNIEnv *env, jclass cls, jstring name)
{
	reportString(env, "nativeUpdateConnectInfo", name);
}

JNIEXPORT void NATIVE(nativeUpdateBatteryInfo)(JNIEnv *env, jclass cls, jint quantity)
{
	reportInt(env, "nativeUpdateBatteryInfo", quantity);
}

JNIEXPORT jstring NATIVE(nativeGetString)(JNIEnv *env, jclass cls, jstring key)
{
	return key;
}

JNIEXPORT void NATIVE(nativeSocialShareResult)(JNIEnv *env, jclass cls, jint result)
{
	reportInt(env, "nativeSocialShareResult", result);
}

JNIEXPORT void NATIVE(nativeCheckOrderIDWithServer)(JNIEnv *env, jclass cls, jstring orderId)
{
	reportString(env, "nativeCheckOrderIDWithServer", orderId);
}

/* the elements joined with ", " */
JNIEXPORT void NATIVE(nativeStartGameWithDJInfo)(JNIEnv *env, jclass cls, jobjectArray info)
{
	jsize count = (*env)->GetArrayLength(env, info);
	size_t size = 1;
	char *joined = calloc(1, size);
	for (jsize i = 0; i < count; i++) {
		jstring element = (*env)->GetObjectArrayElement(env, info, i);
		const char *text = (*env)->GetStringUTFChars(env, element, NULL);
		size += strlen(text) + 2;
		joined = realloc(joined, size);
		if (i > 0)
			strcat(joined, ", ");
		strcat(joined, text);
		(*env)->ReleaseStringUTFChars(env, element, text);
	}
	report(env, "nativeStartGameWithDJInfo", joined);
	free(joined);
}

JNIEXPORT void NATIVE(nativeUnLockScreenLocker)(JNIEnv *env, jclass cls)
{
	report(env, "nativeUnLockScreenLocker", "");
}

JNIEXPORT jstring NATIVE(nativeGetInfoForPay)(JNIEnv *env, jclass cls, jstring key)
{
	return key;
}
