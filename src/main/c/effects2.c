/*
 * Native helpers of com.appspot.swisscodemonkeys.image.effects.ImageEffects (library "effects2").
 * Pixels are read and written through the Bitmap's own getPixels/setPixels as ARGB ints.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
  jint w, h;
  jint *px;
} Pixels;

static jint callInt(JNIEnv *env, jobject bmp, const char *name) {
  jclass cls = (*env)->GetObjectClass(env, bmp);
  return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, name, "()I"));
}

/* Calls bmp.getPixels or bmp.setPixels(arr, 0, w, 0, 0, w, h). */
static void transfer(JNIEnv *env, jobject bmp, jintArray arr, jint w, jint h, const char *name) {
  jclass cls = (*env)->GetObjectClass(env, bmp);
  jmethodID m = (*env)->GetMethodID(env, cls, name, "([IIIIIII)V");
  (*env)->CallVoidMethod(env, bmp, m, arr, 0, w, 0, 0, w, h);
}

/* Reads all pixels of bmp; px is NULL when that failed (a Java exception is then pending). */
static Pixels readPixels(JNIEnv *env, jobject bmp) {
  Pixels p = { callInt(env, bmp, "getWidth"), callInt(env, bmp, "getHeight"), NULL };
  jintArray arr = (*env)->NewIntArray(env, p.w * p.h);
  if (arr == NULL) {
    return p;
  }
  transfer(env, bmp, arr, p.w, p.h, "getPixels");
  if (!(*env)->ExceptionCheck(env)) {
    p.px = malloc(sizeof(jint) * (size_t) (p.w * p.h + 1));
    (*env)->GetIntArrayRegion(env, arr, 0, p.w * p.h, p.px);
  }
  (*env)->DeleteLocalRef(env, arr);
  return p;
}

static void writePixels(JNIEnv *env, jobject bmp, Pixels *p) {
  jintArray arr = (*env)->NewIntArray(env, p->w * p->h);
  if (arr != NULL) {
    (*env)->SetIntArrayRegion(env, arr, 0, p->w * p->h, p->px);
    transfer(env, bmp, arr, p->w, p->h, "setPixels");
    (*env)->DeleteLocalRef(env, arr);
  }
  free(p->px);
}

static int clamp(int v, int lo, int hi) {
  return v < lo ? lo : (v > hi ? hi : v);
}

/* Pixel of src at (x, y), clamped to its edges. */
static jint at(const Pixels *src, float x, float y) {
  return src->px[clamp((int) y, 0, src->h - 1) * src->w + clamp((int) x, 0, src->w - 1)];
}

/*
 * Red is taken dispersion pixels further out along (dx, dy) and blue as much further in, green at
 * (x, y); brightness is added to each colour channel. Alpha comes from the green sample.
 */
static jint sample(const Pixels *src, float x, float y, float dx, float dy, int brightness, int dispersion) {
  jint c = at(src, x, y);
  int r = (at(src, x + dx * dispersion, y + dy * dispersion) >> 16) & 0xff;
  int g = (c >> 8) & 0xff;
  int b = at(src, x - dx * dispersion, y - dy * dispersion) & 0xff;
  r = clamp(r + brightness, 0, 255);
  g = clamp(g + brightness, 0, 255);
  b = clamp(b + brightness, 0, 255);
  return (c & 0xff000000) | (r << 16) | (g << 8) | b;
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_processIndexTablesNativeFroyo(
    JNIEnv *env, jclass cls, jobject bmp, jintArray red, jintArray green, jintArray blue, jintArray alpha) {
  Pixels p = readPixels(env, bmp);
  if (p.px == NULL) {
    return;
  }
  jint *t[4] = { NULL, NULL, NULL, NULL };
  jintArray tables[4] = { alpha, red, green, blue };
  for (int k = 0; k < 4; k++) {
    if (tables[k] != NULL) {
      t[k] = (*env)->GetIntArrayElements(env, tables[k], NULL);
    }
  }
  for (int i = 0; i < p.w * p.h; i++) {
    jint c = p.px[i];
    jint out = 0;
    /* k = 0 is alpha (bits 24..31), then red, green and blue; a null table keeps the channel. */
    for (int k = 0; k < 4; k++) {
      int shift = 24 - 8 * k;
      int v = (c >> shift) & 0xff;
      if (t[k] != NULL) {
        v = t[k][v] & 0xff;
      }
      out |= (jint) ((unsigned) v << shift);
    }
    p.px[i] = out;
  }
  for (int k = 0; k < 4; k++) {
    if (t[k] != NULL) {
      (*env)->ReleaseIntArrayElements(env, tables[k], t[k], JNI_ABORT);
    }
  }
  writePixels(env, bmp, &p);
}

/*
 * Each dst pixel at polar (r, theta) about the pivot takes the src pixel at the same radius whose
 * angle is theta - rot folded into the wedge [angle, angle + seg), mirrored at every other wedge.
 * With seg = pi / n the picture shows n mirrored pairs. n is used when seg is not positive.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_kaleidoscopeFroyo(
    JNIEnv *env, jclass cls, jobject dst, jobject src, jint n, jfloat seg, jfloat angle,
    jint pivotX, jint pivotY, jint brightness, jint dispersion, jfloat rot) {
  Pixels s = readPixels(env, src);
  if (s.px == NULL) {
    return;
  }
  Pixels d = { callInt(env, dst, "getWidth"), callInt(env, dst, "getHeight"), NULL };
  d.px = malloc(sizeof(jint) * (size_t) (d.w * d.h + 1));
  if (seg <= 0) {
    seg = (float) M_PI / (n > 0 ? n : 1);
  }
  for (int y = 0; y < d.h; y++) {
    for (int x = 0; x < d.w; x++) {
      float dx = x - pivotX;
      float dy = y - pivotY;
      float r = sqrtf(dx * dx + dy * dy);
      float t = fmodf(atan2f(dy, dx) - rot - angle, 2 * seg);
      if (t < 0) {
        t += 2 * seg;
      }
      if (t > seg) {
        t = 2 * seg - t;
      }
      float cs = cosf(t + angle);
      float sn = sinf(t + angle);
      d.px[y * d.w + x] = sample(&s, pivotX + r * cs, pivotY + r * sn, cs, sn, brightness, dispersion);
    }
  }
  free(s.px);
  writePixels(env, dst, &d);
}

/*
 * Inside the circle of radius resolution about the centre, dst is src. Outside it, each pixel takes
 * the src pixel on the circle's rim in the same direction, so the rim streaks outward like the walls
 * of a tunnel of light.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_lightTunnelFroyo(
    JNIEnv *env, jclass cls, jobject dst, jobject src, jint resolution, jint brightness, jint dispersion) {
  Pixels s = readPixels(env, src);
  if (s.px == NULL) {
    return;
  }
  Pixels d = { callInt(env, dst, "getWidth"), callInt(env, dst, "getHeight"), NULL };
  d.px = malloc(sizeof(jint) * (size_t) (d.w * d.h + 1));
  float cx = s.w / 2.0f;
  float cy = s.h / 2.0f;
  for (int y = 0; y < d.h; y++) {
    for (int x = 0; x < d.w; x++) {
      float dx = x - cx;
      float dy = y - cy;
      float r = sqrtf(dx * dx + dy * dy);
      if (r <= resolution) {
        d.px[y * d.w + x] = at(&s, x, y);
      } else {
        dx /= r;
        dy /= r;
        d.px[y * d.w + x] = sample(&s, cx + dx * resolution, cy + dy * resolution, dx, dy, brightness, dispersion);
      }
    }
  }
  free(s.px);
  writePixels(env, dst, &d);
}
