/*
 * Stand-in for the native library "Recognize" that ImageRecognizer loads (its natives acr2, ar,
 * mr, mrbb, mbj, mzz, fop2). The real library can't be had; this one computes every answer from
 * the pixels it is given:
 *  - acr2 registers the big and small circle templates (a pixel brighter than mid-grey is inside);
 *  - ar registers an image under an id, mr compares it with a crop placed at x,y (0..100);
 *  - mrbb, mbj, mzz give colour shares (percent) of the rectangle;
 *  - fop2 finds solid circles of the template sizes and tells their colour (1 red: enemy,
 *    2 green: self, 3 blue: teammate).
 * Error codes are those of RecognizeErrorCode. Built by the pom with gcc into target/native.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define ERR_CHANNEL (-1)
#define ERR_SMALL (-2)
#define ERR_CIRCLE_NULL (-3)
#define ERR_ID_UNFIND (-4)

typedef struct {
    int id, w, h;
    unsigned char *rgb;
} Image;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Image *images;
static int image_count;
static Image circles[2];

/* Copies w*h pixels of pf bytes (3 or 4) into a 3-byte RGB array. */
static unsigned char *to_rgb(JNIEnv *env, jbyteArray data, int w, int h, int pf) {
    if ((pf != 3 && pf != 4) || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, data) < w * h * pf)
        return NULL;
    unsigned char *rgb = malloc((size_t) w * h * 3);
    jbyte *src = (*env)->GetByteArrayElements(env, data, NULL);
    for (int i = 0; i < w * h; i++)
        memcpy(rgb + i * 3, src + i * pf, 3);
    (*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
    return rgb;
}

/* Hue in degrees, saturation and value in percent. */
static void hsv(const unsigned char *p, int *h, int *s, int *v) {
    int r = p[0], g = p[1], b = p[2];
    int max = r > g ? (r > b ? r : b) : (g > b ? g : b);
    int min = r < g ? (r < b ? r : b) : (g < b ? g : b);
    int d = max - min;
    *v = max * 100 / 255;
    *s = max ? d * 100 / max : 0;
    if (!d) *h = 0;
    else if (max == r) *h = (60 * (g - b) / d + 360) % 360;
    else if (max == g) *h = 60 * (b - r) / d + 120;
    else *h = 60 * (r - g) / d + 240;
}

/* 1 red, 2 green, 3 blue for a strong colour, else 0. */
static int colour_class(const unsigned char *p) {
    int h, s, v;
    hsv(p, &h, &s, &v);
    if (s < 50 || v < 40) return 0;
    if (h < 20 || h >= 340) return 1;
    if (h >= 80 && h < 160) return 2;
    if (h >= 190 && h < 260) return 3;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_acr2(JNIEnv *env, jobject self,
        jbyteArray big, jint bw, jint bh, jint bpf, jbyteArray small, jint sw, jint sh, jint spf) {
    unsigned char *b = to_rgb(env, big, bw, bh, bpf), *s = to_rgb(env, small, sw, sh, spf);
    if (!b || !s) {
        free(b);
        free(s);
        return ERR_CHANNEL;
    }
    pthread_mutex_lock(&lock);
    free(circles[0].rgb);
    free(circles[1].rgb);
    circles[0] = (Image) {0, bw, bh, b};
    circles[1] = (Image) {1, sw, sh, s};
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_ar(JNIEnv *env, jobject self,
        jbyteArray data, jint w, jint h, jint pf, jint id) {
    unsigned char *rgb = to_rgb(env, data, w, h, pf);
    if (!rgb) return ERR_CHANNEL;
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < image_count && images[i].id != id) i++;
    if (i == image_count) images = realloc(images, sizeof(Image) * ++image_count);
    else free(images[i].rgb);
    images[i] = (Image) {id, w, h, rgb};
    pthread_mutex_unlock(&lock);
    return 0;
}

/* 100 less the mean channel difference in percent, over the part of the image the template covers at x,y. */
JNIEXPORT jint JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_mr(JNIEnv *env, jobject self,
        jbyteArray data, jint w, jint h, jint pf, jint id, jint x, jint y) {
    unsigned char *rgb = to_rgb(env, data, w, h, pf);
    if (!rgb) return ERR_CHANNEL;
    int result = ERR_ID_UNFIND;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < image_count; i++) {
        Image *t = &images[i];
        if (t->id != id) continue;
        int cw = t->w < w - x ? t->w : w - x, ch = t->h < h - y ? t->h : h - y;
        if (x < 0 || y < 0 || cw <= 0 || ch <= 0) {
            result = ERR_SMALL;
            break;
        }
        long diff = 0;
        for (int r = 0; r < ch; r++)
            for (int c = 0; c < cw * 3; c++)
                diff += abs(t->rgb[(r * t->w) * 3 + c] - rgb[((r + y) * w + x) * 3 + c]);
        result = 100 - (int) (diff * 100 / ((long) cw * ch * 3 * 255));
        break;
    }
    pthread_mutex_unlock(&lock);
    free(rgb);
    return result;
}

/* Percent of the rectangle's pixels for which count(pixel) is true. */
static int share(JNIEnv *env, jbyteArray data, int w, int h, int pf, int rx, int ry, int rw, int rh,
        int (*count)(const unsigned char *)) {
    unsigned char *rgb = to_rgb(env, data, w, h, pf);
    if (!rgb) return ERR_CHANNEL;
    if (rx < 0) rx = 0;
    if (ry < 0) ry = 0;
    if (rx + rw > w) rw = w - rx;
    if (ry + rh > h) rh = h - ry;
    int n = 0;
    for (int r = ry; r < ry + rh; r++)
        for (int c = rx; c < rx + rw; c++)
            n += count(rgb + (r * w + c) * 3);
    free(rgb);
    return rw > 0 && rh > 0 ? n * 100 / (rw * rh) : ERR_SMALL;
}

static int is_red_or_blue(const unsigned char *p) {
    int c = colour_class(p);
    return c == 1 || c == 3;
}

static int is_gray(const unsigned char *p) {
    int h, s, v;
    hsv(p, &h, &s, &v);
    return s < 15 && v >= 20;
}

static int is_orange(const unsigned char *p) {
    int h, s, v;
    hsv(p, &h, &s, &v);
    return s >= 50 && v >= 40 && h >= 20 && h < 50;
}

static int is_purple(const unsigned char *p) {
    int h, s, v;
    hsv(p, &h, &s, &v);
    return s >= 40 && v >= 30 && h >= 260 && h < 320;
}

JNIEXPORT jint JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_mrbb(JNIEnv *env, jobject self,
        jbyteArray data, jint w, jint h, jint pf, jint rx, jint ry, jint rw, jint rh) {
    return share(env, data, w, h, pf, rx, ry, rw, rh, is_red_or_blue);
}

/* { gray share when the icon is mostly gray, else 0; share of the monster's own colour }. */
static jintArray gray_or_colour(JNIEnv *env, jbyteArray data, int w, int h, int pf, int rx, int ry, int rw, int rh,
        int (*colour)(const unsigned char *)) {
    jint out[2];
    out[0] = share(env, data, w, h, pf, rx, ry, rw, rh, is_gray);
    out[1] = share(env, data, w, h, pf, rx, ry, rw, rh, colour);
    if (out[0] <= 50) out[0] = 0;
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, out);
    return result;
}

JNIEXPORT jintArray JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_mbj(JNIEnv *env,
        jobject self, jbyteArray data, jint w, jint h, jint pf, jint rx, jint ry, jint rw, jint rh) {
    return gray_or_colour(env, data, w, h, pf, rx, ry, rw, rh, is_orange);
}

JNIEXPORT jintArray JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_mzz(JNIEnv *env,
        jobject self, jbyteArray data, jint w, jint h, jint pf, jint rx, jint ry, jint rw, jint rh) {
    return gray_or_colour(env, data, w, h, pf, rx, ry, rw, rh, is_purple);
}

static void add(JNIEnv *env, jobject list, int value) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jobject boxed = (*env)->CallStaticObjectMethod(env, integer,
            (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;"), value);
    (*env)->CallBooleanMethod(env, list,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "add", "(Ljava/lang/Object;)Z"), boxed);
}

/*
 * Slides each circle template over the image: where at least 85% of the template's inside pixels
 * are of one colour class and under half of those around it, a circle of that class may be (prob
 * is that share). Of overlapping places the one with most of the colour inside and least outside
 * is kept. Positions are the top left corner of the big template's box around the circle's centre.
 */
JNIEXPORT jint JNICALL Java_com_cm_plugin_gameassistant_recognizelib_ImageRecognizer_fop2(JNIEnv *env, jobject self,
        jbyteArray data, jint w, jint h, jint pf, jobject types, jobject xys, jobject probs) {
    unsigned char *rgb = to_rgb(env, data, w, h, pf);
    if (!rgb) return ERR_CHANNEL;
    pthread_mutex_lock(&lock);
    if (!circles[0].rgb) {
        pthread_mutex_unlock(&lock);
        free(rgb);
        return ERR_CIRCLE_NULL;
    }
    /* centre x, centre y, type, prob, score, template */
    int found[64][6], nfound = 0;
    for (int k = 0; k < 2; k++) {
        Image *t = &circles[k];
        for (int y = 0; y + t->h <= h; y++)
            for (int x = 0; x + t->w <= w; x++) {
                int counts[2][4] = {{0}}, n[2] = {0};
                for (int r = 0; r < t->h; r++)
                    for (int c = 0; c < t->w; c++) {
                        const unsigned char *m = t->rgb + (r * t->w + c) * 3;
                        int in = m[0] + m[1] + m[2] > 384;
                        n[in]++;
                        counts[in][colour_class(rgb + ((y + r) * w + x + c) * 3)]++;
                    }
                for (int type = 1; type <= 3 && n[1]; type++) {
                    if (counts[1][type] * 100 < n[1] * 85 || counts[0][type] * 2 >= n[0]) continue;
                    int cx = x + t->w / 2, cy = y + t->h / 2, i = 0;
                    int score = counts[1][type] * 1000 / n[1] - (n[0] ? counts[0][type] * 1000 / n[0] : 0);
                    while (i < nfound && (abs(found[i][0] - cx) >= t->w || abs(found[i][1] - cy) >= t->h)) i++;
                    if (i == nfound && nfound < 64) nfound++;
                    else if (i == nfound || found[i][5] != k || found[i][4] >= score) continue;
                    int place[6] = {cx, cy, type, counts[1][type] * 100 / n[1], score, k};
                    memcpy(found[i], place, sizeof place);
                }
            }
    }
    pthread_mutex_unlock(&lock);
    free(rgb);
    for (int i = 0; i < nfound; i++) {
        add(env, types, found[i][2]);
        add(env, xys, found[i][0] - circles[0].w / 2);
        add(env, xys, found[i][1] - circles[0].h / 2);
        add(env, probs, found[i][3]);
    }
    return 0;
}
