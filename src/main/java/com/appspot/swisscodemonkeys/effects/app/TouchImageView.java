/*
 * View that shows an image through imageMatrix, which fits and centers it inside padded bounds,
 * and turns touches into panning or stroke callbacks. onTouchEvent first feeds every event to a
 * MultiTouchDetector wired to a ScaleGestureHandler. Then, unless an animation is running, it
 * either pans the matrix in MOVE mode or maps the touch to image coordinates and calls the
 * TouchHandler in TOUCH mode. onDraw clips to the padding, applies the matrix's scale and
 * translation, and calls drawContent, which subclasses override. The inverse matrix is recomputed
 * lazily whenever matrixDirty is set, and animateToValidPosition drives a ScrollModel that pulls a
 * misplaced or over-zoomed-out image back inside the bounds.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.appspot.swisscodemonkeys.effects.ScrollModel;

import java.util.Arrays;

public class TouchImageView extends View {

	/** Maps image coordinates to view coordinates. */
	public final Matrix imageMatrix = new Matrix();
	
	/**
	 * Display density, used to turn 1 or 2 dp into image units through the inverse matrix.
	 */
	public final float density;
	
	public Bitmap bitmap;
	public final Paint paint = new Paint();

	/**
	 * When true, onSizeChanged sets the padding to 2.5% of the view size; setBorder turns it off.
	 */
	protected boolean autoBorders = true;
	/**
	 * Extra margins from setBorder; updatePadding adds them to the view padding to form the
	 * padding fields below.
	 */
	protected int borderTop = 0;
	protected int borderLeft = 0;
	protected int borderRight = 0;
	protected int borderBottom = 0;
	/**
	 * Effective margins used for fitting, centering, clamping and clipping.
	 */
	protected int paddingTop;
	protected int paddingLeft;
	protected int paddingBottom;
	protected int paddingRight;	
	
	/**
	 * TOUCH sends strokes to the handler, and MOVE pans with one finger.
	 */
	TouchMode mode;

	/**
	 * While true, onTouchEvent skips all one-finger handling; animateToValidPosition sets it.
	 */
	public boolean animating;
	private MultiTouchDetector gestureDetector;
	private boolean scaleEnabled;
	private boolean ignorePaddings;
	protected boolean resetToValid;

	/** Set when the image matrix changed and its inverse must be recomputed. */
	protected boolean matrixDirty;
	protected final Matrix inverseMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	/**
	 * Reused arrays for animateToValidPosition; ScrollModel receives these same instances, except
	 * that the centered case replaces dest.
	 */
	private final TempBuffers tempBuffers = new TempBuffers();

	/**
	 * Last touch position: image coordinates in TOUCH mode and view coordinates in MOVE mode.
	 */
	protected float lastX;
	protected float lastY;

	/**
	 * All three constructors run the same setup: a filtered, anti-aliased paint, TOUCH mode,
	 * scaling on, and a detector from the overridable factory.
	 */
	public TouchImageView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		paint.setFilterBitmap(true);
		paint.setDither(false);
		paint.setAntiAlias(true);
		animating = false;
		mode = TouchMode.TOUCH;
		scaleEnabled = true;
		ignorePaddings = false;
		resetToValid = true;
		initGestures();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setFilterBitmap(true);
		paint.setDither(false);
		paint.setAntiAlias(true);
		animating = false;
		mode = TouchMode.TOUCH;
		scaleEnabled = true;
		ignorePaddings = false;
		resetToValid = true;
		initGestures();
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		paint.setFilterBitmap(true);
		paint.setDither(false);
		paint.setAntiAlias(true);
		animating = false;
		mode = TouchMode.TOUCH;
		scaleEnabled = true;
		ignorePaddings = false;
		resetToValid = true;
		initGestures();
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx*dx + dy*dy);
	}
	
	private void initGestures() {
		gestureDetector = createGestureDetector(getContext());
	}
    
	/** x0, y0, x1, y1 */
	private void mapImageCorners(final float[] out, final Matrix matrix) {
		// The image corners (0,0) and (width,height) are mapped into view coordinates in place.
		out[0] = 0;
		out[1] = 0;
		out[2] = getImageWidth();
		out[3] = getImageHeight();
		matrix.mapPoints(out);
	}
	
	private float[] getCenteredOffset(float minScale) {
		// center the image on the screen
		final float[] result = new float[2];
		
		// E.g. a view 1000 wide and an image 800 wide at scale 1 give 100; a left or right padding
		// above that makes the image start at paddingLeft instead.
		result[0] = (getWidth() - getImageWidth() * minScale) / 2;
		if (paddingLeft > result[0] || paddingRight > result[0]) {
			result[0] = paddingLeft;
		}
		
		result[1] = (getHeight() - getImageHeight() * minScale) / 2;
		if (paddingTop > result[1] || paddingBottom > result[1]) {
			result[1] = paddingTop;
		}
		return result;
	}
	
	private void updatePadding() {
		if (ignorePaddings) {
			paddingTop = borderTop;
			paddingBottom = borderBottom;
			paddingLeft = borderLeft;
			paddingRight = borderRight;
		} else {
			paddingTop = borderTop + getPaddingTop();
			paddingBottom = borderBottom + getPaddingBottom();
			paddingLeft = borderLeft + getPaddingLeft();
			paddingRight = borderRight + getPaddingRight();
		}
	}

    /**
     * Largest scale at which the image fits the padded area; e.g. a 1080x1920 view with 27 px
     * padding on each side and a 2000x1000 image gives min(1026/2000, 1866/1000) = 0.513.
     */
    private float getMinScale() {
        int hPadding = paddingRight + paddingLeft;
        int vPadding = paddingTop + paddingBottom;
        float minScaleX = (getWidth() - hPadding) / (float) getImageWidth();
        float minScaleY = (getHeight() - vPadding) / (float) getImageHeight();
        return Math.min(minScaleX, minScaleY);
    }

	/** Creates the gesture detector used for scaling. */
	protected MultiTouchDetector createGestureDetector(Context context) {
	   // Runs from every constructor, so an override executes before the subclass's own fields are
	   // initialized.
	   return new MultiTouchDetector(context, new ScaleGestureHandler(this));
	}

	/**
	 * override this method to draw something in addition to the image, e.g.
	 * text, line etc.
	 * 
	 * the canvas is prepared in such a way that everything drawn is mapped to the
     * bitmap coordinates resp. 0, 0 at the bitmaps top left corner
	 * 
	 * @param canvas the canvas to draw on
	 */
	protected void drawContent(final Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	/** Maps a point given in {@link MotionEvent} coordinates to image coordinates. */
	public final void mapToImage(final float[] point) {
		// invert the matrix
		if (matrixDirty) {
			matrixDirty = false;
			// A non-invertible matrix, e.g. zero scale, falls back to identity and the image is
			// refitted, which marks the matrix dirty again for the next call.
			if (!imageMatrix.invert(inverseMatrix)) {
				inverseMatrix.reset();
				updateMatrix();
			}
		}

		inverseMatrix.mapPoints(point);
	}

	/** Subclasses may override this to do something when scaling starts. */
	protected boolean onScaleBegin(MultiTouchDetector detector) {
		return true;
	}

    protected final float getZoomRatio(final float[] corners) {
        return distance(corners[0], corners[1], corners[2], corners[3]) /
                distance(0, 0, getImageWidth(), getImageHeight());
    }
	
	protected int getImageHeight() {
		return bitmap.getHeight();
	}

	protected int getImageWidth() {
		return bitmap.getWidth();
	}

	protected void setDefaultBorders() {
		// Gives 2.5% margins, e.g. a 1080 px width yields 27 px left and right; it writes the
		// padding fields directly, not the border fields.
		paddingLeft = paddingRight = Math.round(getWidth() * 0.025f);
		paddingTop = paddingBottom = Math.round(getHeight() * 0.025f);
	}

	/*
	 * Resets the matrix so that the image is scaled to fit and centered.
	 */
	public final synchronized void updateMatrix() {
		imageMatrix.reset();
		// Without a bitmap the matrix stays identity, and neither the dirty flag nor a redraw is
		// set.
		if (hasBitmap()) {
			float minScale = getMinScale();
			imageMatrix.setScale(minScale, minScale);
			float[] offset = getCenteredOffset(minScale);
			imageMatrix.postTranslate(offset[0], offset[1]);
			matrixDirty = true;
			// handle possible matrix changes that would invalidate the content of the
			// view
			invalidate();
		}
	}

    public final synchronized void animateToValidPosition() {
        if (hasBitmap()) {
			animating = true;
			final float minScale = getMinScale();
			// get current corner positions
			// 0, 1: top left; 2, 3: bottom right
			final float[] corners = tempBuffers.corners;
			mapImageCorners(corners, imageMatrix);

			final float zoom = getZoomRatio(corners);
			// A zoom below minScale means the image is zoomed out past the fit, so it snaps back
			// to minScale.
			final float newZoom = zoom < minScale ? getMinScale() : zoom;
			final float[] orig = tempBuffers.startTranslate;
			float[] dest = tempBuffers.endTranslate;
			final float[] sv = tempBuffers.values;
			imageMatrix.getValues(sv);
			// orig and dest both start as the current translation, taken from matrix entries 2 and
			// 5.
			orig[0] = dest[0] = sv[2];
			orig[1] = dest[1] = sv[5];
			if (zoom < minScale) {
				// zoomed out too far: center the image at the minimum scale
				dest = getCenteredOffset(newZoom);
			} else {

				int vMax = getHeight() - paddingBottom;
				int hMax = getWidth() - paddingRight;
				// A shift happens only when one edge sits inside the padding and the other
				// overshoots, and it moves by the smaller distance that brings an edge to its
				// bound; e.g. paddingLeft 10, left edge 50, hMax 500 and right edge 520 give
				// max(-40, -20) = -20.
				if (corners[0] > paddingLeft && corners[2] > hMax) {
					dest[0] = orig[0]
							+ Math.max(paddingLeft - corners[0], hMax - corners[2]);
				} else if (corners[0] < paddingLeft && corners[2] < hMax) {
					dest[0] = orig[0]
							+ Math.min(paddingLeft - corners[0], hMax - corners[2]);
				}

				// Same rule vertically, using paddingTop and vMax.
				if (corners[1] > paddingTop && corners[3] > vMax) {
					dest[1] = orig[1]
							+ Math.max(paddingTop - corners[1], vMax - corners[3]);
				} else if (corners[1] < paddingTop && corners[3] < vMax) {
					dest[1] = orig[1]
							+ Math.min(paddingTop - corners[1], vMax - corners[3]);
				}
			}

			if (Arrays.equals(orig, dest) && zoom == newZoom) {
				// the view is already at the requested zoom / translation,
				// so there is nothing to animate
				animating = false;
			} else {
	
				// Animates over 400 ms with overshoot from the current zoom and translation to the
				// targets, and ModelUpdateCallback receives the updates.
				final ScrollModel scrollModel = new ScrollModel(imageMatrix);
				scrollModel.duration = 400L;
				scrollModel.interpolator = new OvershootInterpolator();
				scrollModel.startZoom = zoom;
				scrollModel.endZoom = newZoom;
				scrollModel.startTranslate = orig;
				scrollModel.endTranslate = dest;
				scrollModel.updateCallback = new ModelUpdateCallback(this);
	
				scrollModel.start();
			}
		}
    }

	/** Returns true, if we have a bitmap set. */
	protected boolean hasBitmap() {
		return bitmap != null;
	}

	@Override
    protected void onDraw(final Canvas canvas) {
        if (hasBitmap()) {
		    canvas.save(Canvas.ALL_SAVE_FLAG);
		    canvas.clipRect(paddingLeft,
		                    paddingTop,
		                    getWidth() - paddingRight,
		                    getHeight() - paddingBottom);
		
		    // apply the translation and scale of the image matrix
		    imageMatrix.getValues(matrixValues);
		    // Only the scale and translation entries are applied and skew is ignored; translating
		    // before scaling maps image (x, y) to (tx + sx*x, ty + sy*y), matching imageMatrix.
		    canvas.translate(matrixValues[2], matrixValues[5]);
		    canvas.scale(matrixValues[0], matrixValues[4]);
		
		    drawContent(canvas);
		
		    canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Borders are set before refitting because getMinScale and the centering read the padding.
		if (autoBorders) {
			setDefaultBorders();
		}
		updateMatrix();
	}

	private final float[] touchPoint = new float[2];
	/** Called whenever a touch event occurs. */
	public boolean onTouchEvent(MotionEvent m) {
		final float rawX = m.getX();
		final float rawY = m.getY();
		final float[] point = touchPoint;
		point[0] = rawX;
		point[1] = rawY;
		if (scaleEnabled) {
			// The detector sees every event first, so a pinch can start even while a stroke is in
			// progress.
			gestureDetector.onTouchEvent(m);
		}

		if (!animating) {
			final int event = m.getAction();
			// getAction is compared unmasked, so up, cancel, pointer-down and pointer-up events
			// all fall to the else branch and end the stroke.
			if (event == MotionEvent.ACTION_DOWN || event == MotionEvent.ACTION_MOVE) {
				if (event == MotionEvent.ACTION_DOWN) {
					if (mode == TouchMode.TOUCH) {
						mapToImage(point);
						lastX = point[0];
						lastY = point[1];
						final TouchHandler touchHandler = this.touchHandler;
						if (touchHandler != null) {
							// The touch radius is 1 dp converted to image pixels; e.g. density 2
							// at scale 0.5 gives 4.
							float touchRadius = inverseMatrix.mapRadius(density * 1);
							touchHandler.onStrokeStart(lastX, lastY);
							// A zero-length move right after the start lets a tap queue a segment.
							touchHandler.onStrokeMove(lastX, lastY, lastX, lastY, touchRadius);
						}
					} else {
						lastX = rawX;
						lastY = rawY;
					}
				} else if (event == MotionEvent.ACTION_MOVE) {
					if (mode == TouchMode.TOUCH) {
						mapToImage(point);
						float touchRadius = inverseMatrix.mapRadius(density * 1);
						final TouchHandler touchHandler = this.touchHandler;
						if (touchHandler != null) {
							touchHandler.onStrokeMove(point[0], point[1], lastX, lastY, touchRadius);
						}
						lastX = point[0];
						lastY = point[1];
					} else if (mode == TouchMode.MOVE && !gestureDetector.inProgress) {
						float x = rawX - lastX;
						float y = rawY - lastY;
						lastX = rawX;
						lastY = rawY;
						imageMatrix.postTranslate(x, y);
						matrixDirty = true;
						invalidate();
					}
				}
			} else {
				mapToImage(point);
				final TouchHandler touchHandler = this.touchHandler;
				if (touchHandler != null) {
					touchHandler.onStrokeEnd(point[0], point[1]);
				}
				invalidate();
			}
		}
		
		// The event is always consumed, so the later events of the gesture keep arriving.
		return true;
	}

	public void setAutoBorders(boolean autoBorders) {
		if (this.autoBorders != autoBorders) {
			this.autoBorders = autoBorders;
			updateMatrix();
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateMatrix();
	}

	public void setBorder(int left, int right, int top, int bottom) {
		this.borderLeft = left;
		this.borderRight = right;
		this.borderTop = top;
		this.borderBottom = bottom;
		// Explicit borders turn automatic borders off, and the padding is rebuilt before
		// refitting.
		autoBorders = false;
		updatePadding();
		updateMatrix();
	}

	public void setIgnorePaddings(boolean ignorePadding) {
		this.ignorePaddings = ignorePadding;
		updatePadding();
	}
	
	private TouchHandler touchHandler;

	public void setResetToValidPosition(boolean val) {
		this.resetToValid = val;
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setTouchHandler(TouchHandler handler) {
		this.touchHandler = handler;
	}  
}
