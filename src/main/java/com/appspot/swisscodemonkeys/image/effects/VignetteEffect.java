/*
 * Copies src through the pool and runs ImageEffects.applyColorVignette on that copy with STRENGTH
 * and black, returning the copy; src itself is never passed to the vignette call.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Darkens the edges.
 */
public class VignetteEffect extends BitmapEffect {

  private static final float STRENGTH = 0.5f;

  public VignetteEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = ImageEffects.copyFromPool(src);
    ImageEffects.applyColorVignette(output, STRENGTH, Color.BLACK);
    return output;
  }
}
