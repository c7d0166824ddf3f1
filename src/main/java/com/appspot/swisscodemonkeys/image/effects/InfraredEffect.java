package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A red-weighted, high-contrast grey, as infrared film gives.
 */
public class InfraredEffect extends BitmapEffect {

  public InfraredEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyHighContrastMono(src);
  }
}
