/*
 * Pairs a new MediaStore row's URI with its open output stream, which the caller closes.
 */
package com.appspot.swisscodemonkeys.image;

import android.net.Uri;

import java.io.OutputStream;

public final class SavedImage {
  public OutputStream stream;

  public Uri uri;
}
