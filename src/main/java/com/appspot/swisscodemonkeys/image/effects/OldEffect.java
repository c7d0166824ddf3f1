/*
 * Returns ImageEffects.applySepiaTone of the source bitmap, passing the namespace unchanged to the
 * BitmapEffect constructor.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * A darkened sepia tone.
 */
public class OldEffect extends BitmapEffect {

  public OldEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applySepiaTone(src);
  }
}
