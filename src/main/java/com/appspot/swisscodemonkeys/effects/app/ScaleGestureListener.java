package com.appspot.swisscodemonkeys.effects.app;

/** Hears the two-finger scale gestures of a MultiTouchDetector. */
public interface ScaleGestureListener {
	boolean onScaleBegin(MultiTouchDetector detector);

	boolean onScale(MultiTouchDetector detector);

	void onScaleEnd();
}
