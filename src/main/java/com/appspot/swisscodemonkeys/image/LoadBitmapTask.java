/*
 * Background task that runs ImageHelper.loadBitmap with the stored context, URI and size.
 * onPostExecute casts the result to Bitmap and passes it, possibly null, to the callback.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cmn.BackgroundTask;
import cmn.ErrorHandler;

final class LoadBitmapTask extends BackgroundTask {
  final Context context;
  final Uri uri;
  final int maxSize;
  final ErrorHandler callback;

  LoadBitmapTask(Context context2, Uri uri2, int size,
      ErrorHandler errorHandler) {
    context = context2;
    uri = uri2;
    maxSize = size;
    callback = errorHandler;
  }

  @Override
  protected final Object doInBackground(Object[] obj) {
    return ImageHelper.loadBitmap(context, uri, maxSize);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    Bitmap bitmap = (Bitmap) obj;
    callback.onResult(bitmap);
  }
}
