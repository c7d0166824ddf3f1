/*
 * Darkens a pooled copy of src towards black with applyColorVignette, then runs applyStretchCurve
 * on that copy, both at STRENGTH.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Dark edges and cross-processed colours, as a toy camera gives.
 */
public class LomoEffect extends BitmapEffect {

  private static final float STRENGTH = 0.5f;

  public LomoEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap vignette = ImageEffects.copyFromPool(src);
    ImageEffects.applyColorVignette(vignette, STRENGTH, Color.BLACK);
    Bitmap output = ImageEffects.applyStretchCurve(vignette, STRENGTH);
    // The vignetted copy is only a step between the two calls, so it goes back to the pool once
    // the curve's result exists.
    BitmapPool.getInstance().recycle(vignette);
    return output;
  }
}
