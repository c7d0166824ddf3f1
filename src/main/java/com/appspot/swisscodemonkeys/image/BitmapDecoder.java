/*
 * Decodes a bitmap in two passes through a BitmapSource. A bounds-only pass supplies the size for
 * the sampler, then a full decode runs. On OutOfMemoryError the maximum size shrinks and the
 * decode is retried. options and sampler must be set beforehand, and the source must decode with
 * this same options object.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.FileNotFoundException;

public class BitmapDecoder {
    private static final String TAG = BitmapDecoder.class.getSimpleName();
    
	public BitmapFactory.Options options;
	public SampleSizeCalculator sampler;
	private boolean sampleSizeAllowed = true;
	private boolean scaleAllowed = true;
    public int maxWidth;
    public int maxHeight;
    public int boundsWidth;
    public int boundsHeight;
    public int minWidth;
    public int minHeight;

    public static BitmapFactory.Options createDecodeOptions() {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	
    	options.inDither = false;
    	// No density scaling, so sampling alone decides the decoded size.
    	options.inScaled = false;
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	
    	return options;
    }
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Throwable t) {}
	}

    protected final Bitmap decode(BitmapSource source) throws FileNotFoundException {
    	do {
	    	try {
	    		// inSampleSize is reset on each attempt so the bounds pass reports the full image
	    		// size.
	    		options.inSampleSize = 1;
	    		options.inJustDecodeBounds = true;
	    		source.load();
	    	    sampler.calculate(this, options.outWidth, options.outHeight);
	    		options.inJustDecodeBounds = false;
	    		return source.load();
    		}
    		catch (OutOfMemoryError e) {
    			// shrink the target size and retry until it falls below the minimum
    			System.gc();
    			// Each retry scales both limits by sqrt(2)/2, roughly halving the pixel area: 1024
    			// becomes 724, then 512.
    			maxWidth = Math.round((float)maxWidth * (float)Math.sqrt(2) / 2.0f);
    			maxHeight = Math.round((float)maxHeight * (float)Math.sqrt(2) / 2.0f);
    			if (maxWidth < minWidth || maxHeight < minHeight) {
    				throw e;
    			}
    		}
    	} while (true);
    }
}
