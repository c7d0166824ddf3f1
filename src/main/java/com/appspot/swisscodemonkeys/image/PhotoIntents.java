/*
 * Builds a SELECT_PHOTO intent bound to one package, carrying the photo URI under uri, which
 * loadFromIntent reads, and optional JPEG bytes under meta_data.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Intent;
import android.net.Uri;

public final class PhotoIntents {
  public static Intent createIntent(Uri photoUri, String packageName,
      byte[] jpegData) {
    Intent intent = new Intent("com.appspot.swisscodemonkeys.SELECT_PHOTO");
    intent.setPackage(packageName);
    intent.putExtra("uri", photoUri);
    if (jpegData != null) {
      intent.putExtra("meta_data", jpegData);
    }

    return intent;
  }
}
