package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.ColorMatrix;

/**
 * Hue, saturation, contrast and brightness as a colour matrix; the defaults give the identity.
 */
public class ColorMatrixTransform {
  public float hue;
  public float saturation = 1;
  public float contrast = 1;
  /** Added to each colour channel, on the 0..255 scale. */
  public float brightness;

  public void applyTo(ColorMatrix matrix) {
    matrix.set(ImageEffects.createHueSaturationMatrix(contrast, saturation, hue));
    float[] m = matrix.getArray();
    m[4] += brightness;
    m[9] += brightness;
    m[14] += brightness;
  }
}
