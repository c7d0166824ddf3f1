package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * An effect that turns one bitmap into another.
 */
public abstract class BitmapEffect extends Effect {

  protected final Matrix matrix = new Matrix();

  public BitmapEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  public abstract Bitmap apply(Bitmap src);

  /**
   * With recycleInput, src goes back into the BitmapPool unless it is the result itself.
   */
  public Bitmap apply(Bitmap src, boolean recycleInput) {
    Bitmap result = apply(src);
    if (recycleInput && result != src) {
      BitmapPool.getInstance().recycle(src);
    }
    return result;
  }
}
