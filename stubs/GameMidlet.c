/* Stand-in for the game's native engine, libGameMidlet (not rebuilt here).
 * Each native method that the Java side calls logs its name and arguments through
 * android.util.Log.i("GameMidlet", ...); yayoPaint also does the engine's part of a frame:
 * it drains the Java side's input and net queues. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logf_(JNIEnv *env, const char *fmt, ...)
{
	char buf[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "GameMidlet"), (*env)->NewStringUTF(env, buf));
}

#define FN(name) JNIEXPORT void JNICALL Java_sz_net_pndr_YayoGameMidlet_##name
#define XY(name) FN(name)(JNIEnv *env, jobject thiz, jint x, jint y) { logf_(env, #name " %d %d", x, y); }
#define INT(name) FN(name)(JNIEnv *env, jobject thiz, jint v) { logf_(env, #name " %d", v); }

XY(yayoInitMidlet)
XY(yayoMouseDown)
XY(yayoMouseUp)
XY(yayoMouseMove)
XY(yayoMouseDown2)
XY(yayoMouseUp2)
XY(yayoMouseMove2)
INT(yayoKeyPress)
INT(yayoKeyRelease)
INT(yayoCallback)
INT(yayoGetFileprec)

FN(yayoPaint)(JNIEnv *env, jobject thiz)
{
	jclass c = (*env)->GetObjectClass(env, thiz);
	logf_(env, "yayoPaint");
	(*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "returnFunMouse_java", "()V"));
	(*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "returnFun_java", "()V"));
}

FN(ucPaycheck)(JNIEnv *env, jobject thiz) { logf_(env, "ucPaycheck"); }

FN(yayoDownloadResult)(JNIEnv *env, jobject thiz, jboolean result)
{
	logf_(env, "yayoDownloadResult %s", result ? "true" : "false");
}

FN(yayoInput)(JNIEnv *env, jobject thiz, jstring str, jint type)
{
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	logf_(env, "yayoInput %s %d", s, type);
	(*env)->ReleaseStringUTFChars(env, str, s);
}

FN(yayoHttpOut)(JNIEnv *env, jobject thiz, jstring msg)
{
	const char *s = (*env)->GetStringUTFChars(env, msg, NULL);
	logf_(env, "yayoHttpOut %s", s);
	(*env)->ReleaseStringUTFChars(env, msg, s);
}

FN(yayoNetMessage)(JNIEnv *env, jobject thiz, jstring topic, jbyteArray payload)
{
	const char *t = (*env)->GetStringUTFChars(env, topic, NULL);
	jsize n = (*env)->GetArrayLength(env, payload);
	jbyte *p = (*env)->GetByteArrayElements(env, payload, NULL);
	logf_(env, "yayoNetMessage %s %.*s", t, (int)n, (const char *)p);
	(*env)->ReleaseByteArrayElements(env, payload, p, JNI_ABORT);
	(*env)->ReleaseStringUTFChars(env, topic, t);
}
