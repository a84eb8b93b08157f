/*
 * Stand-in for the reporting SDK's native library (libcmcm_support.so) behind
 * com.cmcm.support.jni.i, which can't be had. Its formats are its own and plain; the stand-in
 * report server (stubs/server) reads them back:
 *  - a row is "<table>&f1=v1&f2=v2..." with the fields of the table's kfmt line in that order
 *    (a field the data lacks goes out empty, a key the schema lacks is dropped);
 *    a(), b4() and c() return NULL for a table the schema doesn't list;
 *  - c1: 'R', key time, header length, then header and row XOR the key;
 *  - d:  block count, product id, then header and rows;
 *  - c2: 'B', key time, header length, row count, each row's length, then the d() packet XOR
 *    the key. Numbers are 4 bytes, big-endian.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *p; size_t n, cap; } buf;

static void put(buf *b, const void *s, size_t n) {
    if (b->n + n > b->cap) {
        b->cap = (b->n + n) * 2 + 64;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->n, s, n);
    b->n += n;
}

static void put_str(buf *b, const char *s) { put(b, s, strlen(s)); }

static void put32(buf *b, unsigned v) {
    unsigned char c[4] = { v >> 24, v >> 16, v >> 8, v };
    put(b, c, 4);
}

/* The value of key in "k=v&k=v..." data, if it is there. */
static void put_value(buf *b, const char *data, const char *key, size_t klen) {
    const char *p = data;
    while (p && *p) {
        const char *amp = strchr(p, '&');
        size_t len = amp ? (size_t)(amp - p) : strlen(p);
        if (len > klen && p[klen] == '=' && strncmp(p, key, klen) == 0) {
            put(b, p + klen + 1, len - klen - 1);
            return;
        }
        p = amp ? amp + 1 : NULL;
    }
}

/* The schema line "table:id field:type ..." of a table. */
static const char *find_line(const char *schema, const char *table, size_t *len) {
    size_t tl = strlen(table);
    const char *p = schema;
    while (p && *p) {
        const char *e = strpbrk(p, "\r\n");
        size_t l = e ? (size_t)(e - p) : strlen(p);
        if (l > tl && strncmp(p, table, tl) == 0 && p[tl] == ':') {
            *len = l;
            return p;
        }
        p = e ? e + 1 : NULL;
    }
    return NULL;
}

static int encode_row(buf *b, const char *schema, const char *table, const char *data) {
    size_t len;
    const char *line = schema && table && data ? find_line(schema, table, &len) : NULL;
    if (!line) return 0;
    const char *end = line + len, *p = memchr(line, ' ', len);
    put_str(b, table);
    while (p && p < end) {
        while (p < end && *p == ' ') p++;
        const char *name_end = p;
        while (name_end < end && *name_end != ':' && *name_end != ' ') name_end++;
        if (name_end == p) break;
        put(b, "&", 1);
        put(b, p, name_end - p);
        put(b, "=", 1);
        put_value(b, data, p, name_end - p);
        p = name_end;
        while (p < end && *p != ' ') p++;
    }
    return 1;
}

static char *read_file(const char *path) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (!f) return NULL;
    buf b = { 0 };
    char chunk[4096];
    size_t n;
    while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) put(&b, chunk, n);
    fclose(f);
    put(&b, "", 1);
    return b.p;
}

/* JNI strings as C strings, released together. */
#define MAX_STR 6
typedef struct { JNIEnv *env; jstring js[MAX_STR]; const char *cs[MAX_STR]; int n; } strs;

static const char *str(strs *s, jstring js) {
    const char *c = js ? (*s->env)->GetStringUTFChars(s->env, js, NULL) : NULL;
    s->js[s->n] = js;
    s->cs[s->n++] = c;
    return c;
}

static void release(strs *s) {
    for (int i = 0; i < s->n; i++)
        if (s->cs[i]) (*s->env)->ReleaseStringUTFChars(s->env, s->js[i], s->cs[i]);
}

static jbyteArray to_array(JNIEnv *env, buf *b, int ok) {
    jbyteArray out = NULL;
    if (ok) {
        out = (*env)->NewByteArray(env, (jsize)b->n);
        (*env)->SetByteArrayRegion(env, out, 0, (jsize)b->n, (const jbyte *)b->p);
    }
    free(b->p);
    return out;
}

static jbyteArray encode(JNIEnv *env, jstring table, jstring data, jstring pubTable, jstring pubData,
                         const char *schema, jstring schemaText) {
    strs s = { env };
    buf b = { 0 };
    const char *sc = schema ? schema : str(&s, schemaText);
    int ok = encode_row(&b, sc, str(&s, pubTable), str(&s, pubData));
    ok = ok && (!table || encode_row(&b, sc, str(&s, table), str(&s, data)));
    release(&s);
    return to_array(env, &b, ok);
}

static jbyteArray encode_path(JNIEnv *env, jstring table, jstring data, jstring pubTable, jstring pubData,
                              jstring kfmtPath) {
    strs s = { env };
    char *schema = read_file(str(&s, kfmtPath));
    release(&s);
    jbyteArray out = schema ? encode(env, table, data, pubTable, pubData, schema, NULL) : NULL;
    free(schema);
    return out;
}

/* The auto header, then "<prefix><id>&<data>" when prefix is given. */
static jbyteArray auto_row(JNIEnv *env, jstring pubData, const char *prefix, int id, jstring data) {
    strs s = { env };
    buf b = { 0 };
    const char *pub = str(&s, pubData), *d = data ? str(&s, data) : "";
    int ok = pub && d;
    if (ok) {
        put_str(&b, "kav_public&");
        put_str(&b, pub);
        if (prefix) {
            char name[64];
            snprintf(name, sizeof name, "%s%d&", prefix, id);
            put_str(&b, name);
            put_str(&b, d);
        }
    }
    release(&s);
    return to_array(env, &b, ok);
}

static void put_xor(JNIEnv *env, buf *b, jbyteArray data, jint len, jbyteArray key) {
    jsize klen = (*env)->GetArrayLength(env, key);
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    for (jint i = 0; i < len; i++) {
        char c = (char)(d[i] ^ k[i % klen]);
        put(b, &c, 1);
    }
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
}

static int can_encrypt(JNIEnv *env, jbyteArray data, jbyteArray key) {
    return data && key && (*env)->GetArrayLength(env, key) > 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_a(JNIEnv *env, jclass c, jstring table, jstring data,
        jstring pubTable, jstring pubData, jint productId, jstring kfmtPath) {
    if (!table) return NULL;
    return encode_path(env, table, data, pubTable, pubData, kfmtPath);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_b1(JNIEnv *env, jclass c, jstring pubData) {
    return auto_row(env, pubData, NULL, 0, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_b2(JNIEnv *env, jclass c, jint productId, jint type,
        jstring pubData, jstring data) {
    return auto_row(env, pubData, "kav_event_", type, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_b3(JNIEnv *env, jclass c, jint productId, jint eventId,
        jstring pubData, jstring data) {
    return auto_row(env, pubData, "event_", eventId, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_b4(JNIEnv *env, jclass c, jstring table, jstring data,
        jstring pubTable, jstring pubData, jstring kfmt, jint productId) {
    if (!table || !kfmt) return NULL;
    return encode(env, table, data, pubTable, pubData, NULL, kfmt);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_c(JNIEnv *env, jclass c, jstring pubTable,
        jstring pubData, jstring kfmtPath) {
    return encode_path(env, NULL, NULL, pubTable, pubData, kfmtPath);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_c1(JNIEnv *env, jclass c, jbyteArray data, jint keyTime,
        jbyteArray key, jint headerLength) {
    if (!can_encrypt(env, data, key)) return NULL;
    buf b = { 0 };
    put(&b, "R", 1);
    put32(&b, (unsigned)keyTime);
    put32(&b, (unsigned)headerLength);
    put_xor(env, &b, data, (*env)->GetArrayLength(env, data), key);
    return to_array(env, &b, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_d(JNIEnv *env, jclass c, jbyteArray data, jint length,
        jint count, jint productId) {
    if (!data || length < 0 || length > (*env)->GetArrayLength(env, data)) return NULL;
    buf b = { 0 };
    put32(&b, (unsigned)count);
    put32(&b, (unsigned)productId);
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    put(&b, d, length);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    return to_array(env, &b, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_cmcm_support_jni_i_c2(JNIEnv *env, jclass c, jbyteArray data, jint keyTime,
        jbyteArray key, jint headerLength, jintArray rowLengths) {
    if (!can_encrypt(env, data, key) || !rowLengths) return NULL;
    buf b = { 0 };
    jsize n = (*env)->GetArrayLength(env, rowLengths);
    jint *lens = (*env)->GetIntArrayElements(env, rowLengths, NULL);
    put(&b, "B", 1);
    put32(&b, (unsigned)keyTime);
    put32(&b, (unsigned)headerLength);
    put32(&b, (unsigned)n);
    for (jsize i = 0; i < n; i++) put32(&b, (unsigned)lens[i]);
    (*env)->ReleaseIntArrayElements(env, rowLengths, lens, JNI_ABORT);
    put_xor(env, &b, data, (*env)->GetArrayLength(env, data), key);
    return to_array(env, &b, 1);
}
