/*
 * Supplies a Bitmap on demand; load can fail with FileNotFoundException.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;

public interface BitmapSource {
	Bitmap load() throws FileNotFoundException;
}
