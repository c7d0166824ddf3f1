package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;

/** Gets a decoded bitmap with a null error, or a null bitmap with the error. */
public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap, Throwable error);
}
