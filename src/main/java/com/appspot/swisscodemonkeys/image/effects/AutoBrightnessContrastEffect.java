package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Stretches the brightness and colours to their full range.
 */
public class AutoBrightnessContrastEffect extends BitmapEffect {

  public AutoBrightnessContrastEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyCurveMatrix(src);
  }
}
