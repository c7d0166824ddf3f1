package com.appspot.swisscodemonkeys.effects.app;

import android.graphics.Paint;

/** One buffered line of a stroke, in image coordinates. */
final class StrokeSegment {
	final float[] start = new float[2];
	final float[] end = new float[2];
	Paint paint;
}
