package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Stretches the colours to their full range.
 */
public class AutoContrastEffect extends BitmapEffect {

  public AutoContrastEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyContrastCurve(src);
  }
}
