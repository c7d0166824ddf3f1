/*
 * Reopens the image stored by ImagePickController: on a click it reads the last image and, if
 * there is one with a non-empty uri, passes it to onImageSelected.
 */
package com.appspot.swisscodemonkeys.picker;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zalnonex.image.model.ImageInfo;

/** Opens the last image in the editor again. */
public class LastImageClickListener implements View.OnClickListener {
	private final ImagePickController controller;

	public LastImageClickListener(ImagePickController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		ImageInfo info = controller.getLastImage();
		if (info != null && !TextUtils.isEmpty(info.getUri())) {
			controller.onImageSelected(Uri.parse(info.getUri()), info.getMetadata());
		}
	}
}
