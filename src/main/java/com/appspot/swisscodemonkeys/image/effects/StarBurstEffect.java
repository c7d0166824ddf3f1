package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Star-shaped rays drawn from the centre of the picture.
 */
public class StarBurstEffect extends BitmapEffect {

  /** Points of each star. */
  private static final int POINTS = 16;
  /** Stars drawn, from startScale to endScale. */
  private static final int LAYERS = 4;

  public int[] colors = { 0x44ffffff, 0 };
  /** Inner corners and tips of the star lie at radii in the ratio innerRadius : outerRadius. */
  public final EffectParameter innerRadius = new EffectParameter(1);
  public final EffectParameter outerRadius = new EffectParameter(10);
  public float startScale = 0.5f;
  public float endScale = 1f;

  private final Paint paint = new Paint();
  private final Path path = new Path();

  public StarBurstEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  /**
   * Draws LAYERS stars over a copy of src, centred on it, with their tips at startScale to endScale
   * of half its longer side, each filled with a radial gradient through colors from the centre to
   * its tips. The result has the size of src.
   */
  @Override
  public Bitmap apply(Bitmap src) {
    Bitmap output = BitmapPool.getInstance().copy(src);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    float cx = src.getWidth() / 2f;
    float cy = src.getHeight() / 2f;
    float half = Math.max(src.getWidth(), src.getHeight()) / 2f;
    float ratio = innerRadius.getValue() / outerRadius.getValue();
    for (int i = 0; i < LAYERS; i++) {
      float tip = half * (startScale + (endScale - startScale) * i / (LAYERS - 1));
      path.reset();
      for (int k = 0; k < 2 * POINTS; k++) {
        float r = k % 2 == 0 ? tip : tip * ratio;
        double a = Math.PI * k / POINTS;
        float x = cx + r * (float) Math.cos(a);
        float y = cy + r * (float) Math.sin(a);
        if (k == 0) {
          path.moveTo(x, y);
        } else {
          path.lineTo(x, y);
        }
      }
      path.close();
      ImageEffects.resetPaint(paint);
      paint.setStyle(Paint.Style.FILL);
      paint.setShader(new RadialGradient(cx, cy, tip, colors, null, Shader.TileMode.CLAMP));
      c.drawPath(path, paint);
    }
    return output;
  }
}
