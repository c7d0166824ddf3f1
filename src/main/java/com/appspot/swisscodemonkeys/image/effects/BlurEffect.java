package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A box blur of DISTANCE pixels, across and then down.
 */
public class BlurEffect extends BitmapEffect {

  private static final float DISTANCE = 10;

  public BlurEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    MotionBlur blur = new MotionBlur(DISTANCE, 0, 0);
    Bitmap blurred = blur.apply(src, false);
    blur.angle = (float) Math.PI / 2;
    return blur.apply(blurred, true);
  }
}
