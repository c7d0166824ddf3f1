/*
 * Returns ImageEffects.posterize of the source bitmap, passing the namespace unchanged to the
 * BitmapEffect constructor.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Eight levels a channel.
 */
public class QuantizeEffect extends BitmapEffect {

  public QuantizeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.posterize(src);
  }
}
