package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/**
 * Paints the picture in round dots.
 */
public class PointillizeEffect extends BitmapEffect {

  /** Dot size as a share of the shorter side. */
  private static final float MAX_PIXEL_SIZE = 0.02f;

  public PointillizeEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    return ImageEffects.mosaicBlocks(src, MAX_PIXEL_SIZE);
  }
}
