package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Histograms of a bitmap, turned into an automatic correction.
 */
public class ColorCurveSet {

  /** Share of the pixels left out at each end of a histogram. */
  private static final float CLIP = 0.01f;
  /** Highest gain that contrast and saturation get. */
  private static final float MAX_GAIN = 2f;

  public final ColorMatrixTransform transform = new ColorMatrixTransform();

  /**
   * Contrast and brightness stretch the luma between its low and high percentiles towards 0..255
   * about mid-grey; saturation stretches the chroma's high percentile towards full chroma. Both
   * gains stay between 1 and MAX_GAIN.
   */
  public void load(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] row = new int[w];
    int[] luma = new int[256];
    int[] chroma = new int[256];
    for (int y = 0; y < h; y++) {
      bmp.getPixels(row, 0, w, 0, y, w, 1);
      for (int x = 0; x < w; x++) {
        int r = (row[x] >> 16) & 0xff;
        int g = (row[x] >> 8) & 0xff;
        int b = row[x] & 0xff;
        luma[(299 * r + 587 * g + 114 * b) / 1000]++;
        chroma[Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b))]++;
      }
    }
    int clip = (int) (w * h * CLIP);
    int lo = percentile(luma, clip, 1);
    int hi = percentile(luma, clip, -1);
    float contrast = Math.max(1, Math.min(MAX_GAIN, 255f / Math.max(1, hi - lo)));
    transform.contrast = contrast;
    transform.brightness = 127.5f - contrast * (lo + hi) / 2;
    transform.saturation = Math.max(1, Math.min(MAX_GAIN, 255f / Math.max(1, percentile(chroma, clip, -1))));
  }

  /** The first index from the low (step 1) or high (step -1) end past more than clip counts. */
  private static int percentile(int[] histogram, int clip, int step) {
    int i = step > 0 ? 0 : 255;
    for (int sum = histogram[i]; sum <= clip && i + step >= 0 && i + step <= 255; sum += histogram[i]) {
      i += step;
    }
    return i;
  }
}
