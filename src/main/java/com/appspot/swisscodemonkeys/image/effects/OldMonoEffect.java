package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Grey with a steep curve, as an old black and white print.
 */
public class OldMonoEffect extends BitmapEffect {

  public OldMonoEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.applyVintage(src);
  }
}
