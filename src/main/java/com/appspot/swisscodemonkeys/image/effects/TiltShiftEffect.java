/*
 * Blurs src in two passes with one MotionBlur, then lays over the blurred bitmap a copy of src
 * whose alpha is cut to a horizontal band by a gradient mask, so the middle rows stay sharp; the
 * masked copy is recycled and the blurred bitmap returned.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Keeps a horizontal band sharp and blurs above and below it, as a miniature.
 */
public class TiltShiftEffect extends BitmapEffect {

  private static final float DISTANCE = 10;
  private static final int[] BAND_ALPHA = { 0, 0xff000000, 0xff000000, 0 };
  private static final float[] BAND_STOPS = { 0.2f, 0.4f, 0.6f, 0.8f };

  public TiltShiftEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    MotionBlur blur = new MotionBlur(DISTANCE, 0, 0);
    Bitmap output = blur.apply(src, false);
    // The same blur object, turned to PI / 2, blurs the first pass's result again.
    blur.angle = (float) Math.PI / 2;
    output = blur.apply(output, true);
    Bitmap sharp = ImageEffects.copyFromPool(src);
    Paint paint = ImageEffects.obtainPaint();
    paint.setShader(new LinearGradient(0, 0, 0, src.getHeight(), BAND_ALPHA, BAND_STOPS, Shader.TileMode.CLAMP));
    // DST_IN keeps the copy's pixels scaled by the gradient's alpha: with height 1000, rows 400 to
    // 600 stay opaque, rows 200 to 400 and 600 to 800 fade, and the rest turn clear.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    ImageEffects.getPoolCanvas(sharp).drawPaint(paint);
    ImageEffects.getPoolCanvas(output).drawBitmap(sharp, 0, 0, null);
    BitmapPool.getInstance().recycle(sharp);
    return output;
  }
}
