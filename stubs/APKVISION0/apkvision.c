/* Stand-in for a protector's runtime: binds a class's native onCreate(Bundle) to a call of its
 * superclass's onCreate(Bundle). */
#include <jni.h>

static jclass superclass;
static jmethodID superOnCreate;

static void onCreate(JNIEnv *env, jobject self, jobject bundle) {
    (*env)->CallNonvirtualVoidMethod(env, self, superclass, superOnCreate, bundle);
}

JNIEXPORT void JNICALL Java_APKVISION0_ApkVision_registerNativesForClass(JNIEnv *env, jclass vision, jint index, jclass cls) {
    JNINativeMethod method = {"onCreate", "(Landroid/os/Bundle;)V", (void *) onCreate};
    superclass = (*env)->NewGlobalRef(env, (*env)->GetSuperclass(env, cls));
    superOnCreate = (*env)->GetMethodID(env, superclass, "onCreate", "(Landroid/os/Bundle;)V");
    (*env)->RegisterNatives(env, cls, &method, 1);
}
