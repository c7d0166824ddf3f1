package com.appspot.swisscodemonkeys.picker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;

import cmn.ErrorHandler;

import com.appspot.swisscodemonkeys.image.PhotoIntents;
import com.zalnonex.image.model.ImageInfo;

/**
 * Opens picked images in the editor and remembers the last one (uri and metadata) in the default
 * preferences, so that it is offered again after a restart.
 */
public class ImagePickController {
	private static final String LAST_URI = "last_image_uri";
	private static final String LAST_METADATA = "last_image_metadata";

	public final Activity activity;
	/** Receives the last image's thumbnail, or null when there is none. */
	public ErrorHandler<Bitmap> callback;

	public ImagePickController(Activity activity) {
		this.activity = activity;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void storeLastImage(Uri uri, byte[] metadata) {
		setLastImage(new ImageInfo(uri.toString(), metadata));
	}

	/** Stores info as the last image; null forgets it. */
	public void setLastImage(ImageInfo info) {
		SharedPreferences.Editor editor = prefs().edit().remove(LAST_URI).remove(LAST_METADATA);
		if (info != null) {
			editor.putString(LAST_URI, info.getUri());
			if (info.getMetadata() != null) {
				editor.putString(LAST_METADATA, Base64.encodeToString(info.getMetadata(), Base64.NO_WRAP));
			}
		}
		editor.apply();
	}

	/** Returns the last image, or null if there is none. */
	public ImageInfo getLastImage() {
		String uri = prefs().getString(LAST_URI, null);
		if (uri == null) {
			return null;
		}
		String metadata = prefs().getString(LAST_METADATA, null);
		return new ImageInfo(uri, metadata == null ? null : Base64.decode(metadata, Base64.NO_WRAP));
	}

	/** Remembers the image and opens it in the editor. */
	public void onImageSelected(Uri uri, byte[] metadata) {
		storeLastImage(uri, metadata);
		activity.startActivity(PhotoIntents.createIntent(uri, activity.getPackageName(), metadata));
	}
}
