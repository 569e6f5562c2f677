/*
 * Stand-in for the app's native library "native-lib" (RemoteHttpHeader.stringFromJNI), which is
 * not part of the sources. It returns a 32-byte keyed mix of the input's bytes, so the Stamp
 * header changes with its input; the stamp is opaque and nothing decodes it.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define STAMP_LEN 32

static const uint8_t KEY[16] = {
    0x5a, 0x13, 0xc7, 0x2e, 0x91, 0x4b, 0xe8, 0x06, 0x7d, 0xb2, 0x39, 0xf4, 0x60, 0xad, 0x1f, 0x85
};

JNIEXPORT jbyteArray JNICALL
Java_teltara_euapi_header_RemoteHttpHeader_stringFromJNI(JNIEnv *env, jclass cls, jstring data) {
    uint8_t out[STAMP_LEN];
    uint64_t h = 0xcbf29ce484222325ULL;
    const char *in = data != NULL ? (*env)->GetStringUTFChars(env, data, NULL) : NULL;
    size_t len = in != NULL ? strlen(in) : 0;

    for (size_t i = 0; i < len; i++) {
        h ^= (uint8_t) in[i] ^ KEY[i % sizeof(KEY)];
        h *= 0x100000001b3ULL;
    }
    for (int i = 0; i < STAMP_LEN; i++) {
        h ^= KEY[i % sizeof(KEY)] + (uint64_t) i;
        h *= 0x100000001b3ULL;
        h ^= h >> 29;
        out[i] = (uint8_t) (h >> 24);
    }
    if (in != NULL) {
        (*env)->ReleaseStringUTFChars(env, data, in);
    }

    jbyteArray result = (*env)->NewByteArray(env, STAMP_LEN);
    (*env)->SetByteArrayRegion(env, result, 0, STAMP_LEN, (const jbyte *) out);
    return result;
}
