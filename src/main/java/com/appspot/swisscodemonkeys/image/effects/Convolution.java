package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Convolution of the colour channels with a square kernel.
 */
final class Convolution {

  private Convolution() {
  }

  /**
   * kernel holds size x size weights, row by row. Pixels past the edges take the edge pixels; each
   * pixel keeps its alpha. The result is a new bitmap from the pool.
   */
  static Bitmap apply(Bitmap src, int size, float[] kernel) {
    BitmapPool pool = BitmapPool.getInstance();
    int w = src.getWidth();
    int h = src.getHeight();
    int[] in = pool.obtainArray(w * h);
    int[] out = pool.obtainArray(w * h);
    src.getPixels(in, 0, w, 0, 0, w, h);
    int half = size / 2;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        float r = 0, g = 0, b = 0;
        for (int j = 0; j < size; j++) {
          int row = Math.max(0, Math.min(h - 1, y + j - half)) * w;
          for (int i = 0; i < size; i++) {
            int c = in[row + Math.max(0, Math.min(w - 1, x + i - half))];
            float k = kernel[j * size + i];
            r += k * ((c >> 16) & 0xff);
            g += k * ((c >> 8) & 0xff);
            b += k * (c & 0xff);
          }
        }
        out[y * w + x] = (in[y * w + x] & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
      }
    }
    Bitmap output = pool.obtainLike(src);
    output.setPixels(out, 0, w, 0, 0, w, h);
    pool.recycleArray(in);
    pool.recycleArray(out);
    return output;
  }

  private static int clamp(float v) {
    return Math.max(0, Math.min(255, Math.round(v)));
  }
}
