/*
 * Returns ImageEffects.applyIdentityCurve of the source bitmap, passing the namespace unchanged to
 * the BitmapEffect constructor.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The largest centred square.
 */
public class SquareEffect extends BitmapEffect {

  public SquareEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyIdentityCurve(src);
  }
}
