package com.appspot.swisscodemonkeys.picker;

import android.view.View;

import com.appspot.swisscodemonkeys.image.ImageHelper;

/** Takes a photo with the camera app; the result comes back to the activity. */
public class CameraClickListener implements View.OnClickListener {
	private final ImagePickController controller;

	public CameraClickListener(ImagePickController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		ImageHelper.startCamera(controller.activity);
	}
}
