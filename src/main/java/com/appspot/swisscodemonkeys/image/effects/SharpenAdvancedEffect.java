package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * An unsharp mask: twice the picture less a 5x5 Gaussian blur of it.
 */
public class SharpenAdvancedEffect extends BitmapEffect {

  private static final float[] KERNEL = new float[25];

  static {
    int[] row = { 1, 4, 6, 4, 1 };
    for (int i = 0; i < 25; i++) {
      KERNEL[i] = -row[i / 5] * row[i % 5] / 256f;
    }
    KERNEL[12] += 2;
  }

  public SharpenAdvancedEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return Convolution.apply(src, 5, KERNEL);
  }
}
