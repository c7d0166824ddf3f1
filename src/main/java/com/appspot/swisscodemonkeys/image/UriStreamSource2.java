/*
 * StreamSource over a content-resolver URI. Each openStream call opens a new stream, which
 * decodeSampled relies on to read bounds and then pixels.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class UriStreamSource2 implements StreamSource {
  final Context context;
  final Uri uri;

  UriStreamSource2(Context context, Uri uri) {
    this.context = context;
    this.uri = uri;
  }

  @Override
  public final InputStream openStream() throws FileNotFoundException {
    return context.getContentResolver().openInputStream(uri);
  }
}
