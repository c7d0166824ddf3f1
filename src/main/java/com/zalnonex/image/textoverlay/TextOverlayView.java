/*
 * Shows the rendered overlay bitmap and outlines the image area with a dashed white rectangle.
 * Touches are mapped through the inverse image matrix into image coordinates and sent to the
 * OverlayTouchCallbacks as start, drag and release calls. Pinch gestures go to a
 * ScaleGestureDetector driven by a TextScaleListener. Size changes are passed on as resize calls.
 */
package com.zalnonex.image.textoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zalnonex.image.view.TouchFeedback;

public class TextOverlayView extends ImageView implements ImageTarget {
    OverlayTouchCallbacks viewHandler;
    private final Matrix inverseMatrix = new Matrix();
    private final TouchFeedback touchFeedback = new TouchFeedback();
    private final Paint borderPaint = new Paint();
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new TextScaleListener(this));
    /**
     * The image area in bitmap coordinates; when it is null, no outline is drawn.
     */
    private RectF imageBounds;

    public TextOverlayView(Context context) {
        super(context);
        initPaint();
    }

    public TextOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        float density = getContext().getResources().getDisplayMetrics().density;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.WHITE);
        // The width is cut to whole pixels, so density 1.5 gives 1px. Dashes and gaps are 4dp
        // each, which is 6px at density 1.5.
        this.borderPaint.setStrokeWidth((int) density);
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{4.0f * density, density * 4.0f}, 0.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.imageBounds != null) {
            // Copied so that the stored bounds stay in bitmap space; mapRect writes view
            // coordinates into imageRect on each draw.
            this.imageRect.set(this.imageBounds);
            getImageMatrix().mapRect(this.imageRect);
            canvas.drawRect(this.imageRect, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The handler may not be set yet when the first size arrives.
        if (this.viewHandler != null) {
            this.viewHandler.resize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ok = false;
        // The detector sees every event. Drag calls are skipped while a pinch is in progress or
        // when the image matrix cannot be inverted.
        this.scaleDetector.onTouchEvent(event);
        if (!this.scaleDetector.isInProgress() && getImageMatrix().invert(this.inverseMatrix)) {
            // Convert the touch point to image coordinates.
            float[] point = new float[]{event.getX(), event.getY()};
            this.inverseMatrix.mapPoints(point);
            float x = point[0];
            float y = point[1];
            // Other actions still update feedback with false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.viewHandler.startDrag(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.viewHandler.releaseDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ok = this.viewHandler.dragBy(x, y);
                    break;
                default:
                    break;
            }
            this.touchFeedback.update(this, ok);
        }
        // Always true, so the view keeps receiving the rest of the gesture even when drags are
        // skipped.
        return true;
    }

    @Override
    public void setImage(Bitmap bitmap, RectF imageBounds) {
        // The bounds are stored before setImageBitmap triggers a redraw, so the outline matches
        // the new bitmap.
        this.imageBounds = imageBounds;
        setImageBitmap(bitmap);
    }

    public void setViewHandler(OverlayTouchCallbacks viewHandler) {
        this.viewHandler = viewHandler;
    }

}
