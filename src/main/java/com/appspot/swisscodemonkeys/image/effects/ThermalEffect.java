package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * The brightness as a thermal camera's colours: blue, green, then red.
 */
public class ThermalEffect extends BitmapEffect {

  public ThermalEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap grey = ImageEffects.desaturate(src);
    Bitmap output = ImageEffects.applyLevels(grey);
    BitmapPool.getInstance().recycle(grey);
    return output;
  }
}
