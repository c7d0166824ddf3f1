package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The Orton glow: the picture screened onto itself, then multiplied by a blurred copy.
 */
public class OrtonEffect extends BitmapEffect {

  public OrtonEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyGlow(src, false);
  }
}
