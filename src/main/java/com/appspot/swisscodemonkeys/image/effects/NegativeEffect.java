/*
 * Returns ImageEffects.invertColors of the source bitmap, passing the namespace unchanged to the
 * BitmapEffect constructor.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Inverts every colour channel.
 */
public class NegativeEffect extends BitmapEffect {

  public NegativeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.invertColors(src);
  }
}
