package com.appspot.swisscodemonkeys.effects.app;

/** Redraws a TouchImageView after each step of a ScrollModel on its matrix. */
public final class ModelUpdateCallback {
	private final TouchImageView view;

	public ModelUpdateCallback(TouchImageView view) {
		this.view = view;
	}

	public void onModelUpdated(boolean finished) {
		view.matrixDirty = true;
		if (finished) {
			view.animating = false;
		}
		view.invalidate();
	}
}
