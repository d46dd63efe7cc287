/*
 * Stand-in for connect_lib, the native library behind com.zenroza.requestapi.NativeLogin
 * (its crypto, session store and TCP heartbeat are not available). NativeLogin stays as
 * written; this library gives its ai(...) natives their plain meaning:
 *   - request encryption and response decryption are identity (the text is returned as is);
 *   - the client info string is "deviceId|mac|token", from the device info given by
 *     ai(deviceId, agent, mac, ijkUA, playUA) and the session stored by
 *     ai(accountId, token, cekey, mesc, 0);
 *   - ai(WeakReference), ai() and ai(NativeLogin) are no-ops; no TCP heartbeat is run, so the
 *     static NativeLogin.ai(weak, cmd, json) callbacks are never called from here.
 *
 * Each overload is exported under its JNI long name (Java_..._ai__<argument signature>).
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libconnect_lib.so stubs/native/connect_lib.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FIELD_SIZE 512

static pthread_mutex_t state_lock = PTHREAD_MUTEX_INITIALIZER;

/* device info */
static char device_id[FIELD_SIZE];
static char user_agent[FIELD_SIZE];
static char wifi_mac[FIELD_SIZE];
static char ijk_user_agent[FIELD_SIZE];
static char play_url_ua[FIELD_SIZE];

/* session */
static char account_id[FIELD_SIZE];
static char token[FIELD_SIZE];
static char cekey[FIELD_SIZE];
static char mesc[FIELD_SIZE];
static jlong session_value;

/* settings */
static jlong server_time_seconds;
static char cdn_ip[FIELD_SIZE];
static jboolean log_enabled;
static jint log_level;
static jboolean debug_mode;
static jint app_type;

/* Copies a Java string (modified UTF-8) into dst; null becomes "". */
static void copy_jstring(JNIEnv *env, jstring src, char *dst, size_t size) {
    dst[0] = '\0';
    if (src == NULL) {
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, src, NULL);
    if (chars == NULL) {
        return;
    }
    snprintf(dst, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, src, chars);
}

/* void ai(WeakReference thisObj): setup; nothing to keep without a heartbeat. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_ref_WeakReference_2(JNIEnv *env, jobject thiz,
                                                                           jobject weak_this) {
    (void) env; (void) thiz; (void) weak_this;
}

/* void ai(): reset login state; no-op. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
}

/* void ai(NativeLogin): release of an older instance; no-op. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Lcom_zenroza_requestapi_NativeLogin_2(JNIEnv *env, jobject thiz,
                                                                                  jobject other) {
    (void) env; (void) thiz; (void) other;
}

/* String ai(String data, int type, int flag): identity. */
JNIEXPORT jstring JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2II(JNIEnv *env, jobject thiz, jstring data,
                                                                  jint type, jint flag) {
    (void) env; (void) thiz; (void) type; (void) flag;
    return data;
}

/* String ai(String url, long seconds): client info "deviceId|mac|token". */
JNIEXPORT jstring JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2J(JNIEnv *env, jobject thiz, jstring url,
                                                                 jlong seconds) {
    (void) thiz; (void) url; (void) seconds;
    char info[FIELD_SIZE * 3 + 3];
    pthread_mutex_lock(&state_lock);
    snprintf(info, sizeof(info), "%s|%s|%s", device_id, wifi_mac, token);
    pthread_mutex_unlock(&state_lock);
    return (*env)->NewStringUTF(env, info);
}

/* String ai(String url, String body, int pwType): request encryption; identity. */
JNIEXPORT jstring JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2Ljava_lang_String_2I(JNIEnv *env, jobject thiz,
                                                                                    jstring url, jstring body,
                                                                                    jint pw_type) {
    (void) env; (void) thiz; (void) url; (void) pw_type;
    return body;
}

/* String ai(String url, String body, String response, int pwType): response decryption; identity. */
JNIEXPORT jstring JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2I(
        JNIEnv *env, jobject thiz, jstring url, jstring body, jstring response, jint pw_type) {
    (void) env; (void) thiz; (void) url; (void) body; (void) pw_type;
    return response;
}

/* String ai(String data, boolean enabled): identity. */
JNIEXPORT jstring JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2Z(JNIEnv *env, jobject thiz, jstring data,
                                                                 jboolean enabled) {
    (void) env; (void) thiz; (void) enabled;
    return data;
}

/* void ai(int event, int value, String info): event/message to the native side; nothing listens. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__IILjava_lang_String_2(JNIEnv *env, jobject thiz, jint type,
                                                                  jint value, jstring data) {
    (void) env; (void) thiz; (void) type; (void) value; (void) data;
}

/* void ai(long serverTimeSeconds, String cdnIp): clock and CDN address. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__JLjava_lang_String_2(JNIEnv *env, jobject thiz, jlong value,
                                                                 jstring data) {
    (void) thiz;
    pthread_mutex_lock(&state_lock);
    server_time_seconds = value;
    copy_jstring(env, data, cdn_ip, sizeof(cdn_ip));
    pthread_mutex_unlock(&state_lock);
}

/* void ai(String loginReportJson): login report for the heartbeat; no heartbeat runs. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2(JNIEnv *env, jobject thiz, jstring data) {
    (void) env; (void) thiz; (void) data;
}

/* void ai(String accountId, String token, String cekey, String mesc, long value): the session. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2J(
        JNIEnv *env, jobject thiz, jstring j_account_id, jstring j_token, jstring j_cekey, jstring j_mesc,
        jlong value) {
    (void) thiz;
    pthread_mutex_lock(&state_lock);
    copy_jstring(env, j_account_id, account_id, sizeof(account_id));
    copy_jstring(env, j_token, token, sizeof(token));
    copy_jstring(env, j_cekey, cekey, sizeof(cekey));
    copy_jstring(env, j_mesc, mesc, sizeof(mesc));
    session_value = value;
    pthread_mutex_unlock(&state_lock);
}

/* void ai(String deviceId, String agent, String wifiMac, String ijkUserAgent, String playUrlUA): device info. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jobject thiz, jstring j_device_id, jstring j_agent, jstring j_mac, jstring j_ijk_ua,
        jstring j_play_ua) {
    (void) thiz;
    pthread_mutex_lock(&state_lock);
    copy_jstring(env, j_device_id, device_id, sizeof(device_id));
    copy_jstring(env, j_agent, user_agent, sizeof(user_agent));
    copy_jstring(env, j_mac, wifi_mac, sizeof(wifi_mac));
    copy_jstring(env, j_ijk_ua, ijk_user_agent, sizeof(ijk_user_agent));
    copy_jstring(env, j_play_ua, play_url_ua, sizeof(play_url_ua));
    pthread_mutex_unlock(&state_lock);
}

/* void ai(boolean logEnable, int logLevel): native logging switch. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__ZI(JNIEnv *env, jobject thiz, jboolean enabled, jint value) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&state_lock);
    log_enabled = enabled;
    log_level = value;
    pthread_mutex_unlock(&state_lock);
}

/* void ai(boolean debugMode, int appType, int unused): mode settings. */
JNIEXPORT void JNICALL
Java_com_zenroza_requestapi_NativeLogin_ai__ZII(JNIEnv *env, jobject thiz, jboolean enabled, jint first,
                                                jint second) {
    (void) env; (void) thiz; (void) second;
    pthread_mutex_lock(&state_lock);
    debug_mode = enabled;
    app_type = first;
    pthread_mutex_unlock(&state_lock);
}
