/*
 * Effect that hands src and ASPECT (3f / 2f = 1.5) to ImageEffects.cropToAspect and returns its
 * result.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The largest centred ASPECT crop.
 */
public class LandscapeEffect extends BitmapEffect {

  private static final float ASPECT = 3f / 2f;

  public LandscapeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.cropToAspect(src, ASPECT);
  }
}
