/*
 * Runs two steps in order: ImageEffects.applyColorShift on the source, then
 * ImageEffects.applyGammaCurve with FADE on that intermediate bitmap, and returns the curve's
 * result.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Shifted colours with faded contrast, as in an old printed magazine.
 */
public class OldMagazineEffect extends BitmapEffect {

  private static final float FADE = -1;

  public OldMagazineEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap shifted = ImageEffects.applyColorShift(src);
    Bitmap output = ImageEffects.applyGammaCurve(shifted, FADE);
    // The shifted intermediate goes back to the pool only after the curve has read it; src itself
    // is not recycled here.
    BitmapPool.getInstance().recycle(shifted);
    return output;
  }
}
