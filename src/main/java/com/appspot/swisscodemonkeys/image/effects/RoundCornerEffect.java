package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Transparent round corners.
 */
public class RoundCornerEffect extends BitmapEffect {

  /** Corner radius as a share of the shorter side. */
  private static final float ROUND = 0.1f;

  public RoundCornerEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    float round = Math.min(src.getWidth(), src.getHeight()) * ROUND;
    return ImageEffects.tileRoundRect(src, round, 0, Color.TRANSPARENT);
  }
}
