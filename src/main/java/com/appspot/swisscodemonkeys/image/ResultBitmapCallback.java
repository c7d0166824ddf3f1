/*
 * Unwraps an ImageResult into its bitmap for a Bitmap callback; a null result becomes a null
 * bitmap.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;

import cmn.ErrorHandler;

final class ResultBitmapCallback implements
ErrorHandler {
  final ErrorHandler callback;

  ResultBitmapCallback(ErrorHandler callback) {
    this.callback = callback;
  }

  @Override
  public final void onResult(Object obj) {
    Bitmap bitmap;
    ImageResult result = (ImageResult) obj;
    if (result == null) {
      bitmap = null;
    } else {
      bitmap = result.bitmap;
    }

    callback.onResult(bitmap);
  }
}
