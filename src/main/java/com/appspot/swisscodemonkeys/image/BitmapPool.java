package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A single shared pool of bitmaps and int arrays. Each request first reuses a pooled entry of
 * exactly matching size and only then allocates, retrying with garbage collection when memory runs
 * out. Pooled items are held through soft references, so the collector can still free them. Canvas
 * and BitmapShader objects are cached weakly per bitmap.
 */
public final class BitmapPool {
	private int allocationCount;
	private int recycleCount;
	private int reuseCount;
	
	private static BitmapPool instance;
	/**
	 * Weak keys drop an entry once its bitmap is collected. The weak value lets the Canvas go as
	 * well, and getCanvas then builds a new one.
	 */
	private final Map<Bitmap, WeakReference<Canvas>> canvasCache = new WeakHashMap<Bitmap, WeakReference<Canvas>>();
	private final Map<Bitmap, WeakReference<BitmapShader>> shaderCache = new WeakHashMap<Bitmap, WeakReference<BitmapShader>>();
	private final List<SoftReference<Bitmap>> recycledBitmaps = new ArrayList<SoftReference<Bitmap>>();
    private final ReferenceQueue<Bitmap> recycleQueue = new ReferenceQueue<Bitmap>();
	private final Map<Bitmap, Object> seenBitmaps = new WeakHashMap<Bitmap, Object>();
	private final Paint paint = new Paint();
	private final List<SoftReference<int[]>> recycledArrays;
	
	private BitmapPool() {
		// SRC mode overwrites destination pixels, alpha included, so a copy into a reused bitmap
		// keeps none of its old content.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setFilterBitmap(true);
		recycledArrays = new LinkedList<SoftReference<int[]>>(); 
	}

	public synchronized static BitmapPool getInstance() {
		if (instance == null) {
			instance = new BitmapPool();
		}
		return instance;
	}

    /**
     * Runs only under obtainConfigured's lock. It recycles every pooled bitmap, then tries up to
     * three rounds of collect-and-allocate. An OutOfMemoryError from the throwaway array is
     * swallowed by the outer catch, but one from the final attempt reaches the caller.
     */
    private Bitmap allocateWithGc(int width, int height, Bitmap.Config config) {
    	//clean out the recycled bitmaps.
    	recycledBitmaps.size();
        for (SoftReference<Bitmap> reference : recycledBitmaps) {
            try {
                final Bitmap bitmap = reference.get();
                if (bitmap != null) {
                	bitmap.recycle();
                }
            } catch (Throwable t) {}
        }
		recycledBitmaps.clear();

    	for (int i = 0; i < 3; i++)
    		try {
		        try {
		            System.gc();
					return Bitmap.createBitmap(width, height, config);
		    	} catch (OutOfMemoryError e) {
		    		// a throwaway allocation pushes the collector to free more memory
		    		int[] dummy = new int[width * height];
		            System.gc();
		    	}
    		} catch (OutOfMemoryError e) {}
	    
    	System.gc();
        return Bitmap.createBitmap(width, height, config);
    }
    
    private synchronized Bitmap copyBitmap(Bitmap other) {
        Bitmap result = obtainConfigured(other.getWidth(), other.getHeight(), Bitmap.Config.ARGB_8888);
        getCanvas(result).drawBitmap(other, 0, 0, paint);
        return result;
    }

    public synchronized Bitmap obtain(int width, int height) {
    	return obtainConfigured(width, height, Bitmap.Config.ARGB_8888);
    }

	public synchronized Bitmap obtainConfigured(int width, int height, Bitmap.Config config) {
		Bitmap bitmap;
		
		// Expired or recycled entries are removed, and i-- makes sure the element shifted into
		// slot i is still checked. The first exact match on width, height and config leaves the
		// pool and is returned. For example, with 100x100 and 200x200 pooled, a 200x200 request
		// returns the second.
		for (int i = 0; i < recycledBitmaps.size(); i++) {
			bitmap = recycledBitmaps.get(i).get();
			if (bitmap == null || bitmap.isRecycled()) {
                recycledBitmaps.remove(i);
                i--;
			}
			else if (bitmap.getWidth() == width
					&& bitmap.getHeight() == height
					&& bitmap.getConfig() == config) {
				recycledBitmaps.remove(i);
				reuseCount++;
				return bitmap;
			}
		}

		try {
			allocationCount++;
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			bitmap = allocateWithGc(width, height, config);
		}
		return bitmap;
	}

	public synchronized Bitmap obtainLike(Bitmap bitmap) {
		// Always ARGB_8888, whatever the config of the given bitmap.
		return obtainConfigured(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public synchronized void recycleArray(int[] array) {
		boolean pooled = false;
		// The comparison is by identity, so one array is pooled only once, but distinct arrays of
		// equal length are all kept.
		for (SoftReference<int[]> reference : recycledArrays) {
			if (reference.get() == array) {
				pooled = true;
				break;
			}
		}
		if (!pooled)
			recycledArrays.add(new SoftReference<int[]>(array));
	}

	public synchronized int[] obtainArray(int size) {
		for (Iterator<SoftReference<int[]>> iterator = recycledArrays.iterator(); iterator.hasNext();) {
			final SoftReference<int[]> reference = iterator.next();
			final int[] result = reference.get();
			if (result == null) {
				iterator.remove();
				continue;
			}
			// Only an exact length is reused; a request for 1000 ints will not take a pooled array
			// of 1024.
			if (result.length == size) {
				iterator.remove();
				return result;
			}
		}
		try {
			return new int[size];
		}
		catch (OutOfMemoryError e) {
			// Two collections, then one retry; a second OutOfMemoryError propagates.
			System.gc();
			System.gc();
			return new int[size];
		}
	}

	public synchronized Canvas getCanvas(Bitmap bitmap) {
		final WeakReference<Canvas> reference = canvasCache.get(bitmap);
		Canvas result = reference != null ? reference.get() : null;
		if (result == null) {
			result = new Canvas(bitmap);
			canvasCache.put(bitmap, new WeakReference<Canvas>(result));
		}
		return result;
	}

	public synchronized BitmapShader getShader(Bitmap bitmap) {
		final WeakReference<BitmapShader> reference = shaderCache.get(bitmap);
		BitmapShader result = reference != null ? reference.get() : null;
		if (result == null) {
			result = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			shaderCache.put(bitmap, new WeakReference<BitmapShader>(result));
		}
		return result;
	}
	
	public synchronized Bitmap copy(Bitmap bitmap) {
		return copyBitmap(bitmap);
	}
	
	public synchronized void recycle(Bitmap bitmap) {
		// Immutable bitmaps are skipped because pooled bitmaps get drawn into through a Canvas,
		// which needs a mutable bitmap.
		if (!bitmap.isMutable() || bitmap.isRecycled())
			return;

		// Past 40 entries the list is dropped without recycling. With 41 pooled, the next call
		// clears them all and keeps only the new bitmap.
		if (recycledBitmaps.size() > 40) {
			recycledBitmaps.clear();
		}
		
	    boolean pooled = false;
	    for (SoftReference<Bitmap> reference : recycledBitmaps) {
	        if (reference.get() == bitmap) {
	            pooled = true;
	            break;
	        }
	    }
	    if (!pooled) {
			recycleCount++;
			recycledBitmaps.add(new SoftReference<Bitmap>(bitmap));
	    }
	}
}
