package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Keeps the darks and turns the brights back down.
 */
public class SolarizeEffect extends BitmapEffect {

  public SolarizeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyArchCurve(src);
  }
}
