package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Steeper red and green curves with a flattened blue one.
 */
public class CrossProcessEffect extends BitmapEffect {

  private static final float STRENGTH = 1;

  public CrossProcessEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyStretchCurve(src, STRENGTH);
  }
}
