/*
 * Stand-in for the navigation engine: the native libraries that OSNative loads (gmxt,
 * asusscreendict, asusscreendictservice, garminos) are not available, so the build compiles this
 * one file into each of them. It is not the engine and draws nothing. It holds only the natives
 * that the Java code calls: chmod does a real chmod; the others print one line and report success.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

JNIEXPORT void JNICALL Java_com_garmin_android_apps_gmobilext_OSNative_chmod(JNIEnv *env, jclass cls, jstring pathname, jint mode)
{
	const char *path = (*env)->GetStringUTFChars(env, pathname, NULL);
	chmod(path, (mode_t) mode);
	(*env)->ReleaseStringUTFChars(env, pathname, path);
}

JNIEXPORT jint JNICALL Java_com_garmin_android_apps_gmobilext_OSNative_init(JNIEnv *env, jclass cls)
{
	printf("[engine stand-in] init\n");
	fflush(stdout);
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_garmin_android_apps_gmobilext_OSNative_sendInputToNative(JNIEnv *env, jclass cls, jstring str, jint len, jint flag)
{
	const char *text = (*env)->GetStringUTFChars(env, str, NULL);
	printf("[engine stand-in] input: %s\n", text);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, str, text);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_garmin_android_apps_gmobilext_GUIRenderer_nativeGUIInit(JNIEnv *env, jclass cls)
{
	printf("[engine stand-in] GUI init\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_garmin_android_apps_gmobilext_GUIRenderer_nativeGUIResize(JNIEnv *env, jclass cls, jint width, jint height)
{
	printf("[engine stand-in] GUI resize %dx%d\n", (int) width, (int) height);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_garmin_android_apps_gmobilext_GUIRenderer_nativeGUIRender(JNIEnv *env, jclass cls)
{
	printf("[engine stand-in] GUI render\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_garmin_android_apps_gmobilext_GUISurfaceView_nativeGUIPause(JNIEnv *env, jclass cls)
{
	printf("[engine stand-in] GUI pause\n");
	fflush(stdout);
}
