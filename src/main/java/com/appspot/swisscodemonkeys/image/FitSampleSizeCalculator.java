/*
 * Sets the decoder's inSampleSize from how far the bitmap exceeds maxWidth and maxHeight. For
 * example, 4000x3000 into 1000x1000 gives min(0.25, 0.33) = 0.25, so a sample size of 4. A bitmap
 * within bounds gets 1.
 */
package com.appspot.swisscodemonkeys.image;

public final class FitSampleSizeCalculator implements SampleSizeCalculator {
	@Override
	public final void calculate(BitmapDecoder decoder, int bitmapWidth, int bitmapHeight) {
		final int boundsWidth = decoder.maxWidth;
		final int boundsHeight = decoder.maxHeight;
		final float scaleX = (float) boundsWidth / bitmapWidth;
		final float scaleY = (float) boundsHeight / bitmapHeight;
		final float scale = Math.min(scaleX, scaleY);
		// Flooring keeps the limiting side at or above its bound.
		final int sampleSize = Math.max(1, (int) Math.floor(1.0f / scale));
        decoder.options.inSampleSize = sampleSize;
	}
}
