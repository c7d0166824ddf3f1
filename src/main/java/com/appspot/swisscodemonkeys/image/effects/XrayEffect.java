/*
 * Desaturates src, inverts the grey result and returns the inverted bitmap; the grey intermediate
 * goes back to the pool only after the inversion has read it.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Inverted grey, as an X-ray film.
 */
public class XrayEffect extends BitmapEffect {

  public XrayEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap grey = ImageEffects.desaturate(src);
    Bitmap output = ImageEffects.invertColors(grey);
    BitmapPool.getInstance().recycle(grey);
    return output;
  }
}
