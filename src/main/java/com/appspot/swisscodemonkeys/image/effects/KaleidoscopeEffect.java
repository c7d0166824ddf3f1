/*
 * Effect that obtains a pooled bitmap shaped like src and has ImageEffects.kaleidoscopeThreeFold
 * fill it from src about the centre, with brightness, dispersion and rotation at 0.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * A three-fold kaleidoscope about the centre.
 */
public class KaleidoscopeEffect extends BitmapEffect {

  private static final int BRIGHTNESS = 0;
  private static final int DISPERSION = 0;
  private static final float ROTATION = 0;

  public KaleidoscopeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = BitmapPool.getInstance().obtainLike(src);
    // The centre uses integer division: a 101x51 picture gets (50, 25).
    ImageEffects.kaleidoscopeThreeFold(output, src, src.getWidth() / 2, src.getHeight() / 2, BRIGHTNESS, DISPERSION, ROTATION);
    return output;
  }
}
