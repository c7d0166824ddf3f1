/*
 * Completes an asynchronous image load by dismissing the loading dialog first. A bitmap is wrapped
 * with its source and intent for the next callback. A failed load passes null on and shows an
 * error toast.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import cmn.ErrorHandler;
import cmn.ActivityHost;
import cmn.DialogUtils;

final class ProgressLoadCallback implements
ErrorHandler {
  final ProgressDialog dialog;
  final ErrorHandler callback;
  final String source;
  final Intent intent;
  final ActivityHost host;

  ProgressLoadCallback(ProgressDialog progressDialog,
      ErrorHandler errorHandler, String string, Intent intent,
      ActivityHost activityHost) {
    dialog = progressDialog;
    callback = errorHandler;
    source = string;
    this.intent = intent;
    host = activityHost;
  }

  @Override
  public final void onResult(Object obj) {
    Bitmap bitmap = (Bitmap) obj;
    // Dismissal comes before either branch so the dialog closes whether or not the load succeeded.
    DialogUtils.dismiss(dialog);
    if (bitmap != null) {
      callback.onResult(new ImageResult(bitmap, source, intent));
    } else {
      callback.onResult(null);
      Toast.makeText(host.getActivity(), "Error loading image", Toast.LENGTH_SHORT).show();
    }
  }
}
