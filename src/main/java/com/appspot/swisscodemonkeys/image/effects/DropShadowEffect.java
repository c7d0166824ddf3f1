/*
 * Effect that hands src to ImageEffects.addDropShadow with a white background, MAX_OFFSET and
 * SHADOW_COLOR.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The picture, shrunk, casting a shadow on white.
 */
public class DropShadowEffect extends BitmapEffect {

  private static final int MAX_OFFSET = 20;
  /**
   * ARGB value: alpha 0x80, about half opacity, over black.
   */
  private static final int SHADOW_COLOR = 0x80000000;

  public DropShadowEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.addDropShadow(src, MAX_OFFSET, Color.WHITE, SHADOW_COLOR);
  }
}
