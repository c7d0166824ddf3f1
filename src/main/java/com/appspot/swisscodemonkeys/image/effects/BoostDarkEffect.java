/*
 * Effect that passes src and a fixed CONTRAST of 0.5 to ImageEffects.applyCurve and returns that
 * method's bitmap.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Lifts the shadows.
 */
public class BoostDarkEffect extends BitmapEffect {

  private static final float CONTRAST = 0.5f;

  public BoostDarkEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyCurve(src, CONTRAST);
  }
}
