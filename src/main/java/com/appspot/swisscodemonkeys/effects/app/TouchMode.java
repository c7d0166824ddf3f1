package com.appspot.swisscodemonkeys.effects.app;

/** MOVE pans the image with one finger; TOUCH hands the strokes to the TouchHandler. */
enum TouchMode {
	MOVE, TOUCH
}
