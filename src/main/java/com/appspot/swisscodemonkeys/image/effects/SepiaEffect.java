/*
 * Returns ImageEffects.applySepiaMatrix of the source bitmap, passing the namespace unchanged to
 * the BitmapEffect constructor.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The classic sepia tone.
 */
public class SepiaEffect extends BitmapEffect {

  public SepiaEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applySepiaMatrix(src);
  }
}
