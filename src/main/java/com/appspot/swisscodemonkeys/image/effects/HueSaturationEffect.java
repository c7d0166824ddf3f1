/*
 * Effect that draws src into a pooled copy through one colour-matrix filter from
 * createHueSaturationMatrix, with contrast 1, saturation SATURATION and hue HUE.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;

/**
 * Turns the hues by HUE degrees and scales the saturation by SATURATION.
 */
public class HueSaturationEffect extends BitmapEffect {

  private static final float HUE = 30;
  /**
   * 1.5 raises the saturation by half; 1 would leave it unchanged.
   */
  private static final float SATURATION = 1.5f;

  public HueSaturationEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = ImageEffects.copyFromPool(src);
    ImageEffects.drawWithFilter(src, ImageEffects.getPoolCanvas(output),
        new ColorMatrixColorFilter(ImageEffects.createHueSaturationMatrix(1, SATURATION, HUE)));
    return output;
  }
}
