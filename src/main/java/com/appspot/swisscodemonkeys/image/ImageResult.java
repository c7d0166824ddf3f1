/*
 * Holds a loaded bitmap with the intent that requested it and its source string, which is null for
 * inline or resource images.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Intent;
import android.graphics.Bitmap;

public final class ImageResult {
  public final Intent intent;
  public final Bitmap bitmap;
  public final String source;

  public ImageResult(Bitmap bitmap, String source, Intent intent) {
    this.intent = intent;
    this.bitmap = bitmap;
    this.source = source;
  }
}
