package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Keeps the reds in colour and turns the rest grey.
 */
public class ColorAccentEffect extends BitmapEffect {

  /** Hue kept, 0..255 for a full turn (0 is red). */
  private static final int HUE = 0;
  /** Width of the hue range kept, as a share of a full turn. */
  private static final float RANGE = 0.1f;

  public ColorAccentEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.selectHueRange(src, HUE, RANGE);
  }
}
