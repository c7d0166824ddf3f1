package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Adds a text band above and below the picture.
 */
public class CaptionEffect extends BitmapEffect {

  public String topText = "";
  public String bottomText = "";
  public int textColor = Color.WHITE;
  public int backgroundColor = Color.BLACK;
  public int strokeColor = Color.BLACK;
  public float strokeWidth = 2;
  public float textSize = 32;
  public boolean drawStroke;
  public Typeface typeface = Typeface.DEFAULT;

  private final Paint paint = new Paint();

  public CaptionEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  /**
   * Returns src, as wide, between a band for topText and one for bottomText (each only when its
   * text is not empty) filled with backgroundColor. Each text is centred in its band and shrunk to
   * fit the width; with drawStroke it is first stroked with strokeColor, then filled with
   * textColor.
   */
  @Override
  public Bitmap apply(Bitmap src) {
    int w = src.getWidth();
    float topSize = fit(topText, w);
    float bottomSize = fit(bottomText, w);
    int top = bandHeight(topText, topSize);
    Bitmap output = BitmapPool.getInstance().obtain(w, top + src.getHeight() + bandHeight(bottomText, bottomSize));
    output.eraseColor(backgroundColor);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    c.drawBitmap(src, 0, top, null);
    drawText(c, topText, topSize, 0);
    drawText(c, bottomText, bottomSize, top + src.getHeight());
    return output;
  }

  /** Sets up the paint for text of the given size. */
  private void setSize(float size) {
    ImageEffects.resetPaint(paint);
    paint.setTypeface(typeface);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(size);
  }

  private float fit(String text, int width) {
    setSize(textSize);
    float textWidth = paint.measureText(text) + 2 * strokeWidth;
    return textWidth > width ? textSize * width / textWidth : textSize;
  }

  private int bandHeight(String text, float size) {
    if (text.isEmpty()) {
      return 0;
    }
    setSize(size);
    Paint.FontMetrics fm = paint.getFontMetrics();
    return (int) Math.ceil(fm.descent - fm.ascent + 2 * strokeWidth);
  }

  private void drawText(Canvas c, String text, float size, int bandTop) {
    if (text.isEmpty()) {
      return;
    }
    setSize(size);
    float x = c.getWidth() / 2f;
    float y = bandTop + strokeWidth - paint.getFontMetrics().ascent;
    if (drawStroke) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      paint.setColor(strokeColor);
      c.drawText(text, x, y, paint);
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(textColor);
    c.drawText(text, x, y, paint);
  }
}
