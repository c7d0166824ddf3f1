/*
 * Effect that calls ImageEffects.mirrorTile(src, 0, false); MirrorVerticallyEffect differs only in
 * passing true.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * The left half, mirrored onto the right.
 */
public class MirrorHorizontallyEffect extends BitmapEffect {

  public MirrorHorizontallyEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.mirrorTile(src, 0, false);
  }
}
