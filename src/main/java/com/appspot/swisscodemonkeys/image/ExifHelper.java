package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the rotation of a photo, in degrees (0, 90, 180 or 270), and turns a bitmap upright.
 */
public class ExifHelper {
  /**
   * Takes the media store's orientation column; where the uri has none, the EXIF data of its
   * stream.
   */
  public static int readOrientation(Context context, Uri uri) throws IOException {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri,
          new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getInt(0);
      }
    } catch (RuntimeException e) {
      // not a media store uri: read the EXIF data below
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    InputStream is = context.getContentResolver().openInputStream(uri);
    try {
      return toDegrees(new ExifInterface(is));
    } finally {
      is.close();
    }
  }

  public static int readOrientation(String path) throws IOException {
    return toDegrees(new ExifInterface(path));
  }

  private static int toDegrees(ExifInterface exif) {
    switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      default:
        return 0;
    }
  }

  /** Returns a new bitmap turned clockwise by degrees. */
  public static Bitmap applyOrientation(Bitmap bitmap, int degrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
