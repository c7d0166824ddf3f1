/*
 * Sharpens by passing the source and the 3x3 KERNEL to Convolution.apply.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Sharpens with the 3x3 Laplacian kernel.
 */
public class SharpenEffect extends BitmapEffect {

  /**
   * The weights sum to 1, so a flat area keeps its value (5v - 4v = v), while a pixel 10 above its
   * four equal neighbours ends 50 above them.
   */
  private static final float[] KERNEL = {
      0, -1, 0,
      -1, 5, -1,
      0, -1, 0
  };

  public SharpenEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return Convolution.apply(src, 3, KERNEL);
  }
}
