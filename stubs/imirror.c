/*
 * Stand-in for the native library imirror, the receiving server that GalmeroAirMirrorSDK loads.
 * The real server (network receiver, decryption, the phones) can't be had here and is not
 * rebuilt. Each native method prints one line on System.out naming the call and its arguments
 * and returns 0; StartServer and ChangeServerName refuse an empty name with -1, as no service
 * can be announced without one; RemoveClient drops the client through CBClientDrop, as the
 * server does. The server's other callbacks (CBClientJoin, CBVideoData, ...) are played by
 * whoever plays the server's part, such as a test.
 */
#include <jni.h>
#include <stdio.h>

#define SDK(name) Java_com_galmero_airmirror_airmirroandroidappdemo_GalmeroAirMirrorSDK_##name

static void print(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into buf, "" for null. */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    buf[0] = 0;
    if (s) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

static jint named(JNIEnv *env, const char *call, jstring name)
{
    char buf[256], line[320];
    snprintf(line, sizeof line, "imirror: %s(\"%s\")", call, text(env, name, buf, sizeof buf));
    print(env, line);
    return buf[0] ? 0 : -1;
}

JNIEXPORT jint JNICALL SDK(StartServer)(JNIEnv *env, jobject sdk, jstring name)
{
    return named(env, "StartServer", name);
}

JNIEXPORT jint JNICALL SDK(ChangeServerName)(JNIEnv *env, jobject sdk, jstring name)
{
    return named(env, "ChangeServerName", name);
}

JNIEXPORT jint JNICALL SDK(RemoveClient)(JNIEnv *env, jobject sdk, jstring clientId)
{
    named(env, "RemoveClient", clientId);
    jmethodID drop = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sdk), "CBClientDrop", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, sdk, drop, clientId);
    return 0;
}

JNIEXPORT jint JNICALL SDK(SetPassword)(JNIEnv *env, jobject sdk, jstring pass, jint option, jstring clientId)
{
    char p[256], id[256], line[600];
    snprintf(line, sizeof line, "imirror: SetPassword(\"%s\", %d, \"%s\")",
            text(env, pass, p, sizeof p), (int)option, text(env, clientId, id, sizeof id));
    print(env, line);
    return 0;
}

static jint call(JNIEnv *env, const char *name, const char *args)
{
    char line[128];
    snprintf(line, sizeof line, "imirror: %s(%s)", name, args);
    print(env, line);
    return 0;
}

static jint number(JNIEnv *env, const char *name, jint value)
{
    char args[16];
    snprintf(args, sizeof args, "%d", (int)value);
    return call(env, name, args);
}

JNIEXPORT jint JNICALL SDK(SetYouTubeBandwidth)(JNIEnv *env, jobject sdk, jint bandwidth)
{
    return number(env, "SetYouTubeBandwidth", bandwidth);
}

JNIEXPORT jint JNICALL SDK(SetMirroringQuality)(JNIEnv *env, jobject sdk, jint level)
{
    return number(env, "SetMirroringQuality", level);
}

JNIEXPORT jint JNICALL SDK(CloseServer)(JNIEnv *env, jobject sdk)
{
    return call(env, "CloseServer", "");
}

JNIEXPORT jint JNICALL SDK(StopBroadcast)(JNIEnv *env, jobject sdk)
{
    return call(env, "StopBroadcast", "");
}

JNIEXPORT jint JNICALL SDK(ResumeBroadcast)(JNIEnv *env, jobject sdk)
{
    return call(env, "ResumeBroadcast", "");
}
