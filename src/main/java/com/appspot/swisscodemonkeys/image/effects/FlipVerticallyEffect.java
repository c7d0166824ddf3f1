/*
 * Effect that calls ImageEffects.applyMirrorFlip(src, true); FlipHorizontallyEffect makes the same
 * call with false.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Turns the picture upside down.
 */
public class FlipVerticallyEffect extends BitmapEffect {

  public FlipVerticallyEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyMirrorFlip(src, true);
  }
}
