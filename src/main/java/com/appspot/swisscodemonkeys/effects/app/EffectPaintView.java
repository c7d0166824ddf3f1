/*
 * Image view that lets the user paint onto a shared overlay bitmap laid over the current image.
 * Touches from TouchImageView reach a PaintTouchHandler, which queues line segments in a
 * StrokeBuffer; flushStrokes draws them through imageCanvas, a pool canvas wrapped around the
 * overlay. The bitmaps live in EffectCanvasState rather than in the view. bindBitmaps must run
 * after the state holds them and before drawing, and releaseBitmaps recycles them and empties the
 * state. drawContent layers the stored image, then the overlay with its paint, then a ring cursor
 * while painting.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import cmn.Checks;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.ImageStore;

public class EffectPaintView extends TouchImageView {
	private static final BitmapPool imageCache = BitmapPool.getInstance();
    /**
     * SRC makes painted pixels replace the overlay's pixels, alpha included, instead of blending
     * over them.
     */
    private static final PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    final Paint colorPaint;
    /**
     * Transparent fill used for every mode except PAINT_COLOR; with SRC it writes transparency
     * into the overlay.
     */
    final Paint effectPaint;
    /**
     * True between stroke start and end; it gates stroke moves and the cursor.
     */
    boolean drawing;
    private BlurMaskFilter blurMask;

    /**
     * Current stroke width in image pixels while a finger is down, and -1 otherwise; the cursor is
     * drawn only when it is positive.
     */
    float currentRadius = -1;

    /** Radius of a circle when drawing with a finger. */
    float fingerRadius = 30;

    /**
     * Pool canvas over state.paintBitmap; bindBitmaps sets it and releaseBitmaps sets it to null.
     */
    protected Canvas imageCanvas;
    /**
     * Scratch buffer for two points (x0, y0, x1, y1) that PaintTouchHandler maps on each move, so
     * nothing is allocated per event.
     */
    final float[] tmpPoint = new float[4];
    private final Paint cursorPaint;
    PaintMode paintMode = PaintMode.MOVE;
    final EffectCanvasState state;
    /**
     * Alpha from 0 to 255 that is applied to colorPaint each time a segment is queued.
     */
    int opacity = 255;

    final StrokeBuffer strokes;

    public EffectPaintView(Context context) {
        this(context, null);
    }

	public EffectPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initial blur radius is 8; setFingerRadius later replaces it with a quarter of the finger
		// radius.
		blurMask = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		state = EffectCanvasState.getInstance();
		colorPaint = createPaint(Color.WHITE, 3);
        colorPaint.setMaskFilter(blurMask);
        colorPaint.setStyle(Style.FILL);
        colorPaint.setXfermode(srcXfermode);
        effectPaint = createPaint(Color.TRANSPARENT, 3);
        effectPaint.setMaskFilter(blurMask);
        effectPaint.setStyle(Style.FILL);
        effectPaint.setXfermode(srcXfermode);
        cursorPaint = createPaint(Color.RED, 4);

		strokes = new StrokeBuffer();

		setTouchHandler(new PaintTouchHandler(this));
	}

    /**
     * Round joins and caps let segments laid end to end look like one continuous stroke.
     */
    private static Paint createPaint(int color, int strokeWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    protected final void flushStrokes() {
        if (!strokes.isEmpty()) {
            for (StrokeSegment op : strokes.getSegments()) {
				// draw each pending stroke segment onto the paint bitmap
            	float ax = op.start[0];
            	float ay = op.start[1];
            	float bx = op.end[0];
            	float by = op.end[1];
            	Paint paint = op.paint; 
            	// A segment is drawn only when Checks.check passes for a bound canvas; otherwise
            	// it is skipped.
            	if (Checks.check(imageCanvas != null, "imageCanvas is null")) {
	            	// A tap yields a segment whose start equals its end, so it is drawn as a point
	            	// and still leaves a round dot of the stroke width.
	            	if (ax == bx && ay == by) {
	            		imageCanvas.drawPoint(bx, by, paint);
	            	} else {
	            		imageCanvas.drawLine(ax, ay, bx, by, paint);
	            	}
            	}
            }
            // A redraw is requested only when segments were queued.
            invalidate();
        } 
    }

    /**
     * The end coordinates are unused here; this hook flushes whatever the handler queued.
     */
    protected void finishStroke(float endX, float endY) {
    	flushStrokes();
    }

	@Override
	protected void drawContent(Canvas canvas) {
        EffectCanvasState state = this.state;
        Bitmap img = ImageStore.getInstance().getBitmap();
        if (img != null) {
            canvas.drawBitmap(img, 0, 0, null);
        }
        // The overlay is drawn with state.paintPaint, which may carry a shader; onDraw ensures
        // paintBitmap is non-null before this runs.
        canvas.drawBitmap(state.paintBitmap, 0, 0, state.paintPaint);
        boolean drawCursor = drawing && currentRadius > 0 && (paintMode == PaintMode.PAINT_COLOR ||
                paintMode == PaintMode.PAINT_EFFECT);
        if (drawCursor) {
            // Mapping through the inverse matrix keeps the ring about 2 dp wide on screen; e.g.
            // density 2 at image scale 0.5 gives 8 image pixels.
            cursorPaint.setStrokeWidth(inverseMatrix.mapRadius(density * 2.0f));
            // currentRadius is the stroke width, so half of it is the circle radius; lastX and
            // lastY are the last touch in image coordinates.
            canvas.drawCircle(lastX, lastY, currentRadius / 2, cursorPaint);
        }
	}

	@Override
	protected final boolean onScaleBegin(MultiTouchDetector gestureDetector) {
		// Segments queued by the first finger before the second one lands are discarded instead of
		// drawn.
		strokes.clear();
		return super.onScaleBegin(gestureDetector);
	}

	public final void bindBitmaps() {
        // The view takes the state's background and fetches an overlay canvas only when its bitmap
        // differs from that background; the matrix is refit on every call.
        if (bitmap != state.backgroundBitmap) {
            super.setBitmap(state.backgroundBitmap);
            imageCanvas = imageCache.getCanvas(state.paintBitmap);
        }
        updateMatrix();
	}

    public final void releaseBitmaps() {
        // super.setBitmap set bitmap to null to ensure that the views underlying state
        // is reset properly.
        super.setBitmap(null);
        EffectCanvasState state = this.state;
        // The paint's shader is removed before the bitmaps go back to the pool and the state
        // fields are emptied.
        if (state.paintPaint != null) {
            state.paintPaint.setShader(null);
        }
        if (state.backgroundBitmap != null) {
            state.imageCache.recycle(state.backgroundBitmap);
        }
        if (state.paintBitmap != null) {
            state.imageCache.recycle(state.paintBitmap);
        }
        state.paintPaint = null;
        state.backgroundBitmap = null;
        state.paintBitmap = null;
        imageCanvas = null;
    }

    @Override
	protected int getImageHeight() {
		// Height is the larger of the stored image and the background, or 0 when neither exists;
		// e.g. heights 600 and 800 give 800.
		Bitmap bg = ImageStore.getInstance().getBitmap();
        if (bg == null && bitmap == null) {
            return 0;
        } else if (bg == null) {
            return bitmap.getHeight();
        } else if (bitmap == null) {
            return bg.getHeight();
        } else {
            return Math.max(bg.getHeight(), bitmap.getHeight());
        }
	}

    @Override
	protected final int getImageWidth() {
		// Same rule as getImageHeight, applied to width.
		Bitmap bg = ImageStore.getInstance().getBitmap();
        if (bg == null && bitmap == null) {
            return 0;
        } else if (bg == null) {
            return bitmap.getWidth();
        } else if (bitmap == null) {
            return bg.getWidth();
        } else {
            return Math.max(bg.getWidth(), bitmap.getWidth());
        }
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // drawContent dereferences state.paintBitmap, so nothing is drawn until it is set.
        if (state.paintBitmap != null) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Bitmaps must come from EffectCanvasState through bindBitmaps, which calls the superclass
        // setter directly.
        throw new RuntimeException("Always use " + EffectCanvasState.class.getSimpleName() +
        		" to set bitmap.");
    }

    public void setFingerRadius(float fingerRadius) {
        this.fingerRadius = fingerRadius;
        // The blur radius is a quarter of the finger radius, e.g. 40 gives 10, and both paints
        // share it.
        blurMask = new BlurMaskFilter(fingerRadius / 4, BlurMaskFilter.Blur.NORMAL);
        colorPaint.setMaskFilter(blurMask);
        effectPaint.setMaskFilter(blurMask);
    }

    public void setMode(PaintMode mode) {
        this.paintMode = mode;
        // Move mode is active when we are just moving and scaling the image,
        // Touch mode is active when we do any changes to the image.
        if (mode == PaintMode.MOVE) {
            this.mode = TouchMode.MOVE;
        } else {
            this.mode = TouchMode.TOUCH;
        }
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
