/*
 * Passes the start of a pinch to the view and applies each step's scale and finger movement to
 * imageMatrix. When the pinch ends, it lets the view animate back only if resetToValid is set.
 */
package com.appspot.swisscodemonkeys.effects.app;

/** Zooms a TouchImageView's matrix about the pinch focus and moves it with the fingers. */
final class ScaleGestureHandler extends MultiTouchListener {
	private final TouchImageView view;

	ScaleGestureHandler(TouchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScaleBegin(MultiTouchDetector detector) {
		return view.onScaleBegin(detector);
	}

	@Override
	public boolean onScale(MultiTouchDetector detector) {
		final float scale = detector.getScale();
		// Scaling about the focus keeps that point still: a scale of 2 at (100, 100) moves (150,
		// 100) to (200, 100).
		view.imageMatrix.postScale(scale, scale, detector.focusX, detector.focusY);
		view.imageMatrix.postTranslate(detector.deltaX, detector.deltaY);
		view.matrixDirty = true;
		view.invalidate();
		return true;
	}

	@Override
	public void onScaleEnd() {
		if (view.resetToValid) {
			view.animateToValidPosition();
		}
	}
}
