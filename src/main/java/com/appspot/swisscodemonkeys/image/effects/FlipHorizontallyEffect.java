/*
 * Effect that calls ImageEffects.applyMirrorFlip(src, false); FlipVerticallyEffect makes the same
 * call with true.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Swaps left and right.
 */
public class FlipHorizontallyEffect extends BitmapEffect {

  public FlipHorizontallyEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyMirrorFlip(src, false);
  }
}
