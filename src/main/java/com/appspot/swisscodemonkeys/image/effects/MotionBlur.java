package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * A motion blur of distance pixels along angle (radians), combined with a zoom blur towards
 * (centerX, centerY), given as fractions of the width and height.
 */
public class MotionBlur {

  /** Most samples a pixel averages. */
  private static final int MAX_SAMPLES = 32;

  public float distance;
  public float angle;
  public float zoom;
  public float centerX = 0.5f;
  public float centerY = 0.5f;

  public MotionBlur(float distance, float angle, float zoom) {
    this.distance = distance;
    this.angle = angle;
    this.zoom = zoom;
  }

  /**
   * Each pixel becomes the alpha-weighted mean of samples on a line of distance pixels centred on
   * it, whose far end is also moved towards the centre by zoom times the pixel's distance from it.
   * Samples past the edges take the edge pixels. The result is a new bitmap from the pool.
   */
  public Bitmap apply(Bitmap src, boolean recycleInput) {
    BitmapPool pool = BitmapPool.getInstance();
    int w = src.getWidth();
    int h = src.getHeight();
    int[] in = pool.obtainArray(w * h);
    int[] out = pool.obtainArray(w * h);
    src.getPixels(in, 0, w, 0, 0, w, h);
    float cx = centerX * w;
    float cy = centerY * h;
    float dx = (float) Math.cos(angle) * distance;
    float dy = (float) Math.sin(angle) * distance;
    int n = 1 + (int) Math.min(MAX_SAMPLES, Math.max(distance, zoom * Math.max(w, h)));
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = 0; i < n; i++) {
          float t = n == 1 ? 0.5f : i / (n - 1f);
          float s = 1 - zoom * t;
          int sx = Math.max(0, Math.min(w - 1, Math.round(cx + (x - cx) * s + (t - 0.5f) * dx)));
          int sy = Math.max(0, Math.min(h - 1, Math.round(cy + (y - cy) * s + (t - 0.5f) * dy)));
          int c = in[sy * w + sx];
          int ca = c >>> 24;
          a += ca;
          r += ((c >> 16) & 0xff) * ca;
          g += ((c >> 8) & 0xff) * ca;
          b += (c & 0xff) * ca;
        }
        out[y * w + x] = a == 0 ? 0 : (int) ((a / n) << 24 | (r / a) << 16 | (g / a) << 8 | (b / a));
      }
    }
    Bitmap result = pool.obtainLike(src);
    result.setPixels(out, 0, w, 0, 0, w, h);
    pool.recycleArray(in);
    pool.recycleArray(out);
    if (recycleInput) {
      pool.recycle(src);
    }
    return result;
  }
}
