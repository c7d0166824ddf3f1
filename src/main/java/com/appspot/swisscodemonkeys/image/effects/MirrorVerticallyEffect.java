/*
 * Effect that calls ImageEffects.mirrorTile(src, 0, true); MirrorHorizontallyEffect differs only
 * in passing false.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The top half, mirrored onto the bottom.
 */
public class MirrorVerticallyEffect extends BitmapEffect {

  public MirrorVerticallyEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.mirrorTile(src, 0, true);
  }
}
