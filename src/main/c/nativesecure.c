/* AppData's natives: each hands out its endpoint path on the API server, Base64-encoded
 * (URL-safe, no padding); the app decodes it itself. */
#include <jni.h>

#define ENDPOINT(name, value) \
    JNIEXPORT jstring JNICALL Java_com_melvalia_comedy_video_AppData_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

ENDPOINT(customads, "YXBpL2N1c3RvbWFkcw")
ENDPOINT(mydialogue, "YXBpL215ZGlhbG9ndWU")
ENDPOINT(nativeads, "YXBpL25hdGl2ZWFkcw")
ENDPOINT(getvideoglobal, "YXBpL3ZpZGVvcy9nbG9iYWw")
ENDPOINT(getvideoindia, "YXBpL3ZpZGVvcy9pbmRpYQ")
ENDPOINT(downloadcountglobal, "YXBpL2Rvd25sb2FkY291bnQvZ2xvYmFs")
ENDPOINT(downloadcountindia, "YXBpL2Rvd25sb2FkY291bnQvaW5kaWE")
