package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Pulls the picture in towards its centre.
 */
public class PinchEffect extends BitmapEffect {

  private static final float POWER = 0.5f;

  public PinchEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return remap(src, POWER);
  }

  /**
   * Within the circle of radius R (half the shorter side) about the centre, the pixel at radius r
   * takes the source pixel at radius R * (r / R)^power in the same direction: a power below 1
   * pinches, above 1 bulges. Outside the circle the picture is kept.
   */
  static Bitmap remap(Bitmap src, float power) {
    BitmapPool pool = BitmapPool.getInstance();
    int w = src.getWidth();
    int h = src.getHeight();
    int[] in = pool.obtainArray(w * h);
    int[] out = pool.obtainArray(w * h);
    src.getPixels(in, 0, w, 0, 0, w, h);
    float cx = w / 2f;
    float cy = h / 2f;
    float radius = Math.min(w, h) / 2f;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        float dx = x - cx;
        float dy = y - cy;
        float r = (float) Math.sqrt(dx * dx + dy * dy);
        float s = r > 0 && r < radius ? radius * (float) Math.pow(r / radius, power) / r : 1;
        int sx = Math.max(0, Math.min(w - 1, Math.round(cx + dx * s)));
        int sy = Math.max(0, Math.min(h - 1, Math.round(cy + dy * s)));
        out[y * w + x] = in[sy * w + sx];
      }
    }
    Bitmap output = pool.obtainLike(src);
    output.setPixels(out, 0, w, 0, 0, w, h);
    pool.recycleArray(in);
    pool.recycleArray(out);
    return output;
  }
}
