/*
 * Copies src through the pool and runs ImageEffects.applyColorVignette on that copy with STRENGTH
 * and white, returning the copy; src itself is never passed to the vignette call.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Fades the edges to white.
 */
public class WhiteVignetteEffect extends BitmapEffect {

  private static final float STRENGTH = 0.5f;

  public WhiteVignetteEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = ImageEffects.copyFromPool(src);
    ImageEffects.applyColorVignette(output, STRENGTH, Color.WHITE);
    return output;
  }
}
