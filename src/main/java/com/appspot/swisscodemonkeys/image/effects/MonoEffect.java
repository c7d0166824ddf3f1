/*
 * Effect whose apply returns ImageEffects.desaturate(src); it has no settings, so every instance
 * gives the same result.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Shades of grey.
 */
public class MonoEffect extends BitmapEffect {

  public MonoEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.desaturate(src);
  }
}
