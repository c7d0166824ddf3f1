package com.appspot.swisscodemonkeys.effects.app;

/** Receives one-finger strokes on a TouchImageView, in image coordinates. */
public interface TouchHandler {
	void onStrokeStart(float x, float y);

	void onStrokeMove(float x, float y, float lastX, float lastY, float touchRadius);

	void onStrokeEnd(float x, float y);
}
