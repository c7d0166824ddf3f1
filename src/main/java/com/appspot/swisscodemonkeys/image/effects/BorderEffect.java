/*
 * Effect that hands src and FRAME to ImageEffects.addFrame; recycling src is left to
 * BitmapEffect.apply(src, recycleInput).
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A white frame of FRAME pixels.
 */
public class BorderEffect extends BitmapEffect {

  private static final int FRAME = 10;

  public BorderEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.addFrame(src, FRAME);
  }
}
