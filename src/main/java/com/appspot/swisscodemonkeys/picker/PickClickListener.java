package com.appspot.swisscodemonkeys.picker;

import android.view.View;

import com.appspot.swisscodemonkeys.image.ImageHelper;

/** Lets the user pick an image on the device; the result comes back to the activity. */
public class PickClickListener implements View.OnClickListener {
	private final ImagePickController controller;

	public PickClickListener(ImagePickController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		ImageHelper.pickImage(controller.activity);
	}
}
