package com.zalnonex.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

/** Holds the image being edited, by reference, and tells the app when it changes. */
public final class ImageStore {
	public static final String NEW_IMAGE_ACTION = ImageStore.class.getName() + ".NEW_IMAGE";
	private static final ImageStore instance = new ImageStore();
	private Bitmap bitmap;

	public static ImageStore getInstance() {
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void save(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NEW_IMAGE_ACTION));
	}
}
