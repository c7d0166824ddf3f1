package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Bulges the centre out, as a fisheye lens.
 */
public class FisheyeEffect extends BitmapEffect {

  private static final float POWER = 2;

  public FisheyeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return PinchEffect.remap(src, POWER);
  }
}
