/*
 * Effect that draws src into a pooled copy through a colour-matrix filter built with contrast 1,
 * saturation 1 and hue HUE, so only the hue is changed.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;

/**
 * Turns every hue by HUE degrees.
 */
public class ColorRotateEffect extends BitmapEffect {

  private static final float HUE = 180;

  public ColorRotateEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = ImageEffects.copyFromPool(src);
    ImageEffects.drawWithFilter(src, ImageEffects.getPoolCanvas(output),
        new ColorMatrixColorFilter(ImageEffects.createHueSaturationMatrix(1, 1, HUE)));
    return output;
  }
}
