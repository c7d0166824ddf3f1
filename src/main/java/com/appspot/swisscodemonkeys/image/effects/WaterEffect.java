/*
 * Builds a rippled reflection of a bitmap and returns a bitmap of width w and height 2h - 14, with
 * the source on top and the reflection below. apply makes gray noise, squashes it into a widening
 * trapezoid and blurs it sideways to get a displacement map. It then samples a vertically blurred,
 * flipped copy of the image from applyMask through that map, tints it with the gradient built by
 * setColors, and stacks it under the source. The paint, gradientMatrix, the inherited matrix and
 * motionBlur are fields reused across steps, so each step resets or reassigns them before drawing,
 * and concurrent apply calls on one instance would share them.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.util.Random;

/**
 * A watery reflection effect.
 */
public final class WaterEffect extends BitmapEffect {

	/**
	 * SRC_ATOP draws only where the destination already has pixels, so the gradients tint existing
	 * content without filling transparent areas.
	 */
	private static final PorterDuffXfermode SRC_ATOP_XFERMODE = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_ATOP);

	/**
	 * Reused across columns and calls; applyMask resets its top index before each column.
	 */
	private EdgeStack edgeStack = new EdgeStack();
	private final Paint paint = new Paint();

	/**
	 * Its distance and angle are overwritten before each use in apply: 12 horizontally for the
	 * noise, then 10 vertically for the edge reflection.
	 */
	private final MotionBlur motionBlur = new MotionBlur(0, 0, 0);

	private LinearGradient fadeGradient;
	/**
	 * Default tints; the constructor passes them to setColors, which builds fadeGradient.
	 */
	private final int colorTop = 0xff06936d;
	private final int colorBottom = 0xff0ccf91;
	/**
	 * Mid-gray fading to transparent by the midpoint, defined over the unit height; gradientMatrix
	 * stretches it to the bitmap height before drawing.
	 */
	private final int[] gradientColors = new int[] { 0xff808080, 0x00808080,
			0x00000000 };
	private final float[] gradientPositions = new float[] { 0.0f, 0.5f, 1.0f };
	private final LinearGradient baseGradient = new LinearGradient(0, 0, 0, 1,
			gradientColors, gradientPositions, Shader.TileMode.CLAMP);
	private final Matrix gradientMatrix = new Matrix();
	/**
	 * Percent of the height removed before processing; 0 keeps the source without a copy.
	 */
	public float cropPercent = 0;
	/**
	 * Optional; when null, applyMask returns only the flipped copy.
	 */
	public Bitmap mask;

	public WaterEffect(String uniqueNamespace) {
		super(uniqueNamespace);
		setColors(colorTop, colorBottom);
	}

	@Override
	public Bitmap apply(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		// If crop percent is zero we don't have to create a copy of source
		// image
		final Bitmap src;
		if (cropPercent > 0.0f) {
			// Scales the height down and clears the low bit so it is even, e.g. h=101 with
			// cropPercent=10 gives 90.9, truncated to 90. The floor of 15 keeps more rows than the
			// 14 that the reflection loop leaves out.
			h = (int) (h * (100 - cropPercent) / 100) & ~1;
			if (h < 15) {
				h = 15;
			}
			src = ImageEffects.copyScaled(source, w, h);
		} else {
			src = source;
		}
		// contentH works out to h + 1 and contentW to half the width rounded up, e.g. w=101, h=60
		// gives a 51 x 61 noise bitmap.
		final int contentH = (h + 2 - 1) * 2 / 2;
		final int contentW = (w + 2 - 1) / 2;

		BitmapPool bitmapPool = BitmapPool.getInstance();
		// Fill with random gray noise
		int[] contentColors = bitmapPool.obtainArray(contentW * contentH);
		final Random random = new Random();
		for (int ycoord = 0; ycoord < contentH; ycoord++) {
			for (int xcoord = 0; xcoord < contentW; xcoord++) {
				int randInt = random.nextInt(256);
				contentColors[ycoord * contentW + xcoord] = Color.rgb(randInt,
						randInt, randInt);
			}
		}
		Bitmap content = bitmapPool.obtain(contentW, contentH);
		content.setPixels(contentColors, 0, contentW, 0, 0, contentW, contentH);
		// The gradient runs from y=0 to y=1, so scaling by contentH spreads it over the noise: the
		// top half is grayed and the bottom half stays raw noise.
		gradientMatrix.setScale(1, contentH);
		baseGradient.setLocalMatrix(gradientMatrix);
		ImageEffects.resetPaint(paint);
		paint.setXfermode(SRC_ATOP_XFERMODE);
		paint.setShader(baseGradient);
		paint.setStyle(Paint.Style.FILL);
		bitmapPool.getCanvas(content).drawPaint(paint);
		// Project the noise onto a trapezoid of half the height
		Bitmap shrunkContent = bitmapPool.obtain(contentW, contentH / 2);
		Canvas canvas = bitmapPool.getCanvas(shrunkContent);
		float[] srcPoints = new float[] { 0, 0, contentW, 0, contentW, contentH,
				0, contentH };
		// The top edge keeps its width while the bottom corners move to contentW/2 ± 7·contentW at
		// half height, a perspective widening that stretches the noise sideways toward the bottom.
		float[] dstPoints = new float[] {
				0,
				0,
				contentW,
				0,
				contentW / 2 + 7.0f * contentW, contentH / 2,
				contentW / 2 - contentW * 7.0f, contentH / 2 };
		// Four point pairs fix a full perspective mapping of the noise rectangle onto the
		// trapezoid.
		matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
		ImageEffects.resetPaint(paint);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(content, matrix, paint);
		bitmapPool.recycle(content);
		// Copy with blur
		motionBlur.distance = 12.0f;
		motionBlur.angle = ImageEffects.toRadians(0);
		Bitmap blurred = motionBlur.apply(shrunkContent, true);
		content = bitmapPool.obtainLike(src);
		// Doubling brings the half-width, half-height blurred map back to roughly the size of src.
		matrix.setScale(2.0f, 2.0f);
		bitmapPool.getCanvas(content).drawBitmap(blurred, matrix, paint);
		bitmapPool.recycle(blurred);
		// Delete base
		bitmapPool.recycleArray(contentColors);
		// create displace map
		int[] pixels = bitmapPool.obtainArray(w * h);
		// The map is gray, so the loop below reads only the low byte of each pixel.
		content.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmapPool.recycle(content);
		// Render edge reflections in a copy of the source image
		{
			int[] trackPixels = bitmapPool.obtainArray(w * h);
			int[] reflectedPixels = bitmapPool.obtainArray(w * h);
			Bitmap masked = applyMask(src);
			motionBlur.distance = 10.0f;
			motionBlur.angle = ImageEffects.toRadians(90);
			Bitmap edgeReflection = motionBlur.apply(masked, true);
			edgeReflection.getPixels(trackPixels, 0, w, 0, 0, w, h);
			bitmapPool.recycle(edgeReflection);
			// The last 14 rows are left out, which matches the 2h - 14 output height.
			for (int y = 0; y < h - 14; y++) {
				for (int x = 0; x < w; x++) {
					// offset coordinates according to content image colors
					final int offX = (((pixels[y * w + x] & 255) - 127) * 20) >> 8;
					final int offY = (((pixels[y * w + x] & 255) - 127) * 200) >> 8;
					int x2 = x + offX;
					int y2 = y + offY;
					// clamp offset
					if (x2 < 0)
						x2 = 0;
					if (x2 >= w)
						x2 = w - 1;
					// Rows past the limit are mirrored back rather than clamped, e.g. h=100 gives
					// a limit of 86 and y2=90 becomes 81. This runs before the negative clamp, so
					// a far overshoot still ends at row 0.
					if (y2 >= h - 14)
						y2 = h - 14 - 1 - (y2 - (h - 14));
					if (y2 < 0)
						y2 = 0;
					reflectedPixels[y * w + x] = trackPixels[y2 * w + x2];
				}
			}
			Bitmap reflection = bitmapPool.obtainLike(src);
			reflection.setPixels(reflectedPixels, 0, w, 0, 0, w, h - 14);
			bitmapPool.recycleArray(trackPixels);
			bitmapPool.recycleArray(reflectedPixels);
			bitmapPool.recycleArray(pixels);
			content = reflection;
		}
		// Yay add colors
		gradientMatrix.setScale(1, h);
		fadeGradient.setLocalMatrix(gradientMatrix);
		ImageEffects.resetPaint(paint);
		paint.setXfermode(SRC_ATOP_XFERMODE);
		paint.setShader(fadeGradient);
		paint.setStyle(Paint.Style.FILL);
		bitmapPool.getCanvas(content).drawPaint(paint);
		// Hopefully free up some memory.
		System.gc();
		// The source is drawn at the top and the reflection from row h down; only h - 14 of the
		// reflection's rows were filled by the loop.
		Bitmap base = bitmapPool.obtain(w, h * 2 - 14);
		Canvas baseCanvas = bitmapPool.getCanvas(base);
		ImageEffects.resetPaint(paint);
		baseCanvas.drawBitmap(src, 0, 0, paint);
		baseCanvas.drawBitmap(content, 0, h, paint);
		bitmapPool.recycle(content);
		// Free up source image if we created a copy
		if (src != source) {
			bitmapPool.recycle(src);
		}
		return base;
	}

	/**
	 * Returns a flipped copy of source. With a mask set, each column is rewritten from rows k to
	 * 2k - 1: rows whose alpha exceeds 136 open or extend a span on edgeStack, and other rows copy
	 * a pixel mirrored about the current span's end, e.g. end 50 and y 53 give y2 = 46. A span is
	 * popped once the mirror passes its start.
	 */
	private Bitmap applyMask(Bitmap source) {
		Bitmap dst = ImageEffects.applyMirrorFlip(source, true);
		if (mask != null) {
			int h = mask.getHeight();
			int w = mask.getWidth();
			BitmapPool bitmapPool = BitmapPool.getInstance();
			// Room for the source too: an image shorter than 15 rows is cropped taller than its mask.
			int[] alpha = bitmapPool.obtainArray(w * Math.max(h, source.getHeight()));
			// Get the alpha values of the mask
			mask.getPixels(alpha, 0, w, 0, 0, w, h);
			// And copy the pixels into the alpha values directly
			source.getPixels(alpha, 0, w, 0, 0, source.getWidth(),
					source.getHeight());
			int k = dst.getHeight();
			int[] tarPixels = bitmapPool.obtainArray(w * k);
			dst.getPixels(tarPixels, 0, w, 0, 0, w, k);
			for (int x = 0; x < w; x++) {
				edgeStack.top = -1;
				Span current = edgeStack.push(0, k);
				boolean inSpan = true;
				for (int y = k; y < 2 * k; y++) {
					// The unsigned shift isolates the alpha byte as 0 to 255.
					if (y < h && (alpha[y * w + x] >>> 24) > 136) {
						if (!inSpan)
							current = edgeStack.push(y, y);
						current.end = y;
						inSpan = true;
					} else {
						int d = y - current.end;
						int y2 = (current.end - d) - 1;
						if (y2 < current.start) {
							edgeStack.top--;
							if (edgeStack.top < 0) {
								current = null;
							} else {
								current = edgeStack.spans[edgeStack.top];
							}
						}
						tarPixels[(y - k) * w + x] = alpha[y2 * w + x];
						inSpan = false;
					}
				}
			}
			dst.setPixels(tarPixels, 0, w, 0, 0, w, k);
			bitmapPool.recycleArray(alpha);
			bitmapPool.recycleArray(tarPixels);
		}
		return dst;
	}

	public void setColors(int top, int bot) {
		// ANDing caps each colour's alpha at 0x22 and 0x77 while keeping its RGB, so opaque
		// colours become translucent tints, e.g. 0xff06936d becomes 0x2206936d at the top.
		final int[] colors = { top & 0x22ffffff, bot & 0x77ffffff };
		final float[] gradientPos = { 0, 1 };
		fadeGradient = new LinearGradient(0, 0, 0, 1, colors, gradientPos,
				Shader.TileMode.CLAMP);
	}

}
