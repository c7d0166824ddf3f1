package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * The rim of a centre circle streaks out to the edges.
 */
public class LightTunnelEffect extends BitmapEffect {

  /** Radius of the circle as a share of the shorter side. */
  private static final float RADIUS = 0.25f;
  private static final int BRIGHTNESS = 0;
  private static final int DISPERSION = 0;

  public LightTunnelEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = BitmapPool.getInstance().obtainLike(src);
    int radius = (int) (Math.min(src.getWidth(), src.getHeight()) * RADIUS);
    ImageEffects.lightTunnelFroyo(output, src, radius, BRIGHTNESS, DISPERSION);
    return output;
  }
}
