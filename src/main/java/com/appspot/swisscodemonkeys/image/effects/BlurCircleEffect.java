package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Keeps the centre circle sharp and zoom-blurs the rim.
 */
public class BlurCircleEffect extends BitmapEffect {

  public BlurCircleEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applySoftVignette(src);
  }
}
