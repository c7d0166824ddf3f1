/*
 * Effect whose apply only returns ImageEffects.copyFromPool(src); having no settings, its result
 * depends on src alone.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * An unchanged copy.
 */
public class CopyEffect extends BitmapEffect {

  public CopyEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.copyFromPool(src);
  }
}
