package com.appspot.swisscodemonkeys.image;

/** Sets the decoder's sample size for a bitmap of the given size. */
public interface SampleSizeCalculator {
	void calculate(BitmapDecoder decoder, int bitmapWidth, int bitmapHeight);
}
