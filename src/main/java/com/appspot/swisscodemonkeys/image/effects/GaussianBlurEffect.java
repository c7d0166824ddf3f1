/*
 * Blurs by passing the 7x7 KERNEL to Convolution.apply.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A 7x7 Gaussian blur (binomial weights).
 */
public class GaussianBlurEffect extends BitmapEffect {

  private static final float[] KERNEL = new float[49];

  static {
    int[] row = { 1, 6, 15, 20, 15, 6, 1 };
    for (int i = 0; i < 49; i++) {
      // Each weight is a row weight times a column weight over 64 * 64 = 4096, so all 49 weights
      // sum to 1; the centre gets 20 * 20 / 4096.
      KERNEL[i] = row[i / 7] * row[i % 7] / 4096f;
    }
  }

  public GaussianBlurEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return Convolution.apply(src, 7, KERNEL);
  }
}
