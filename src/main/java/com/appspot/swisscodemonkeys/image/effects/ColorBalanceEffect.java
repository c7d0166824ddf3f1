/*
 * Effect with no settings of its own: apply leaves all the work to ImageEffects.applyColorShift
 * and returns its bitmap.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Shifts the colour balance towards red.
 */
public class ColorBalanceEffect extends BitmapEffect {

  public ColorBalanceEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyColorShift(src);
  }
}
