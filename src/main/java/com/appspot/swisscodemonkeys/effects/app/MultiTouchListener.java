package com.appspot.swisscodemonkeys.effects.app;

/** A ScaleGestureListener that accepts every gesture and does nothing; subclasses pick what they need. */
public class MultiTouchListener implements ScaleGestureListener {
	@Override
	public boolean onScaleBegin(MultiTouchDetector detector) {
		return true;
	}

	@Override
	public boolean onScale(MultiTouchDetector detector) {
		return false;
	}

	@Override
	public void onScaleEnd() {
	}
}
