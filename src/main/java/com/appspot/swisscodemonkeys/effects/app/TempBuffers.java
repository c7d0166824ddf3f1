package com.appspot.swisscodemonkeys.effects.app;

/** Arrays reused by TouchImageView.animateToValidPosition. */
final class TempBuffers {
	/** x0, y0, x1, y1 */
	final float[] corners = new float[4];
	final float[] startTranslate = new float[2];
	final float[] endTranslate = new float[2];
	final float[] values = new float[9];
}
