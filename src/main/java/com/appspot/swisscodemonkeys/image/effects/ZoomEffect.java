/*
 * Returns the result of a MotionBlur built with ZOOM as its third argument and zero for the first
 * two, applied once to src with false.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A zoom blur towards the centre.
 */
public class ZoomEffect extends BitmapEffect {

  private static final float ZOOM = 0.1f;

  public ZoomEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    MotionBlur blur = new MotionBlur(0, 0, ZOOM);
    return blur.apply(src, false);
  }
}
