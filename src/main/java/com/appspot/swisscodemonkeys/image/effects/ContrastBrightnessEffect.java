/*
 * Builds a ColorMatrixTransform from CONTRAST and a derived brightness, turns it into a
 * ColorMatrix, and draws src through that filter into a pooled copy.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Raises the contrast about mid-grey by CONTRAST and adds BRIGHTNESS.
 */
public class ContrastBrightnessEffect extends BitmapEffect {

  private static final float CONTRAST = 1.2f;
  private static final float BRIGHTNESS = 10;

  public ContrastBrightnessEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    ColorMatrixTransform transform = new ColorMatrixTransform();
    transform.contrast = CONTRAST;
    // Offsets the brightness so that mid-grey gains only BRIGHTNESS: 128 * (1 - 1.2) + 10 = -15.6,
    // so 128 maps to 1.2 * 128 - 15.6 = 138.
    transform.brightness = 128 * (1 - CONTRAST) + BRIGHTNESS;
    ColorMatrix matrix = new ColorMatrix();
    transform.applyTo(matrix);
    Bitmap output = ImageEffects.copyFromPool(src);
    ImageEffects.drawWithFilter(src, ImageEffects.getPoolCanvas(output), new ColorMatrixColorFilter(matrix));
    return output;
  }
}
