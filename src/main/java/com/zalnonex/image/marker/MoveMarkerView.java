/*
 * Shows an image with each marker drawn as a ring, and lets one finger drag the nearest touchable
 * marker. A stroke start picks the marker and records its on-screen offset from the finger. Each
 * move writes a new position into the array the marker returns, keeping that offset, and the
 * stroke end drops the selection. While a marker with a lens is held, a disc above it shows the
 * image around the marker. The image matrix, the bitmap from setBitmap and the scratch arrays are
 * shared between touch handling and drawing.
 */
package com.zalnonex.image.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.appspot.swisscodemonkeys.effects.app.TouchHandler;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class MoveMarkerView extends TouchImageView implements TouchHandler {
    private static final String TAG = MoveMarkerView.class.getSimpleName();
    /**
     * The most recent non-null selection; unlike selectedMarker, it survives the end of a stroke.
     */
    protected Marker previousMarker;
    protected Marker selectedMarker;
    /**
     * The latest touch after the image matrix, in view coordinates; touchPoint keeps it unmapped.
     */
    protected float[] mappedPoint = new float[2];
    protected float[] touchPoint = new float[2];
    private BitmapShader lensShader;
    private Matrix lensMatrix = new Matrix();
    private MarkerPresenter markerPresenter;
    protected List<Marker> markers = new ArrayList<>();
    /**
     * The view-space gap from the selected marker to the finger at stroke start. For example, it
     * is (6, -4) if the touch landed 6px right of and 4px above the marker's ring.
     */
    protected float[] markerOffset = new float[2];
    /**
     * Shared output of projectMarker and updateTouchPoint, so read it right after the call that
     * filled it.
     */
    private float[] scratchPoint = new float[2];
    private float[] markerCenter = new float[2];
    private float[] clipMin = new float[2];
    private float[] clipMax = new float[2];
    /**
     * When false, onDraw shows only the image, with no rings and no lens.
     */
    private boolean drawMarkers = true;
    private Paint lensFillPaint = new Paint();
    private Paint lensBorderPaint = new Paint();
    private Paint shadowPaint;

    public MoveMarkerView(Context context) {
        this(context, null);
    }

    public MoveMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke scales with density, e.g. 4px at density 2.
        this.lensBorderPaint.setColor(Color.WHITE);
        this.lensBorderPaint.setStyle(Paint.Style.STROKE);
        this.lensBorderPaint.setStrokeWidth(this.density * 2.0f);
        this.lensBorderPaint.setAntiAlias(true);
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(Color.BLACK);
        setTouchHandler(this);
    }

    /**
     * Leaves the marker's view position in scratchPoint. With bubble set, the position is raised
     * by the lens offset, so the ring lands at the spot inside the lens where the shader shows the
     * marker.
     */
    private void projectMarker(Marker marker, boolean bubble) {
        this.scratchPoint[0] = marker.getPosition()[0];
        this.scratchPoint[1] = marker.getPosition()[1];
        this.imageMatrix.mapPoints(this.scratchPoint);
        if (bubble) {
            this.scratchPoint[1] = this.scratchPoint[1] - (75.0f * this.density);
        }
        this.imageMatrix.mapRadius(1.0f);
    }

    private void updateTouchPoint(float x, float y) {
        this.touchPoint[0] = x;
        this.touchPoint[1] = y;
        this.mappedPoint[0] = x;
        this.mappedPoint[1] = y;
        this.imageMatrix.mapPoints(this.mappedPoint);
        // The stroke-start offset is subtracted in view space, so a marker grabbed 6px left of the
        // finger stays 6px to its left. The result then goes through mapToImage to give the value
        // stored as the marker's position.
        this.scratchPoint[0] = this.mappedPoint[0] - this.markerOffset[0];
        this.scratchPoint[1] = this.mappedPoint[1] - this.markerOffset[1];
        mapToImage(this.scratchPoint);
        if (this.selectedMarker != null) {
            // The selected marker follows the finger and stays where it is dropped.
            this.selectedMarker.getPosition()[0] = this.scratchPoint[0];
            this.selectedMarker.getPosition()[1] = this.scratchPoint[1];
            invalidate();
        }
    }

    @Override
    public final void onStrokeStart(float x, float y) {
        // Run first so that touchPoint holds this touch before the search below.
        updateTouchPoint(x, y);
        float x2 = this.touchPoint[0];
        float y2 = this.touchPoint[1];
        float[] offset = this.markerOffset;
        // There is no distance limit: a touch anywhere picks the nearest touchable marker, and the
        // result is null only when no marker is touchable.
        float minDistance = Float.MAX_VALUE;
        Marker selected = null;
        float[] markerSc = new float[2];
        float[] touchSc = new float[]{x2, y2};
        this.imageMatrix.mapPoints(touchSc);
        // Pick the touchable marker closest to the touch point, topmost first.
        int i = this.markers.size() - 1;
        while (i >= 0) {
            Marker marker = this.markers.get(i);
            markerSc[0] = marker.getPosition()[0];
            markerSc[1] = marker.getPosition()[1];
            this.imageMatrix.mapPoints(markerSc);
            if (marker.isTouchable()) {
                float distance = distance(markerSc[0], markerSc[1], touchSc[0], touchSc[1]);
                // Strict less-than combined with the reverse walk means that on a tie, the marker
                // later in the list wins, because it is seen first.
                if (distance < minDistance) {
                    minDistance = distance;
                    selected = marker;
                    if (offset != null) {
                        offset[0] = touchSc[0] - markerSc[0];
                        offset[1] = touchSc[1] - markerSc[1];
                    }
                }
            }
            i--;
        }
        // Afterwards previousMarker is the new selection if there is one, otherwise the old
        // selection, otherwise it is unchanged.
        if (this.selectedMarker != null) {
            this.previousMarker = this.selectedMarker;
        }
        this.selectedMarker = selected;
        if (this.selectedMarker != null) {
            this.previousMarker = this.selectedMarker;
        }
        invalidate();
    }

    @Override
    public final void onStrokeMove(float moveX, float moveY, float dx, float dy, float scale) {
        updateTouchPoint(moveX, moveY);
        invalidate();
    }

    @Override
    public final void onStrokeEnd(float x, float y) {
        // Only the selection is dropped; the marker keeps its last position and previousMarker
        // still names it.
        if (this.selectedMarker != null) {
            this.selectedMarker = null;
        }
        invalidate();
    }

    @Override
    protected final void setDefaultBorders() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawMarkers) {
            // Each marker is a 10dp ring in the lens border's paint; the selected one shows again
            // at the lens centre.
            for (Marker marker : this.markers) {
                projectMarker(marker, false);
                canvas.drawCircle(this.scratchPoint[0], this.scratchPoint[1], 10.0f * this.density, this.lensBorderPaint);
            }
            // This branch uses lensShader, so setBitmap must have run before a marker with a lens
            // is held.
            if (this.selectedMarker != null && this.selectedMarker.hasLens()) {
                // Magnifying lens drawn above the selected marker.
                float bubbleOffset = 75.0f * this.density;
                float lensRadius = 50.0f * this.density;
                // The shader uses the image matrix shifted up by the bubble offset, so the disc
                // shows the pixels around the marker at the view's own scale. At density 2 the
                // disc has a 100px radius and sits 150px above the marker.
                this.lensMatrix.set(this.imageMatrix);
                this.lensMatrix.postTranslate(0.0f, -bubbleOffset);
                this.lensShader.setLocalMatrix(this.lensMatrix);
                this.markerCenter[0] = this.selectedMarker.getPosition()[0];
                this.markerCenter[1] = this.selectedMarker.getPosition()[1];
                this.imageMatrix.mapPoints(this.markerCenter);
                // The shadow disc is drawn unclipped, so any part of the lens beyond the image
                // edge stays black.
                canvas.drawCircle(this.markerCenter[0], this.markerCenter[1] - bubbleOffset, lensRadius, this.shadowPaint);
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                // Clip to the image rectangle raised by the same offset; otherwise, with CLAMP
                // tiling, the shader would smear edge pixels across the rest of the disc.
                this.clipMin[0] = 0.0f;
                this.clipMin[1] = 0.0f;
                this.clipMax[0] = this.bitmap.getWidth();
                this.clipMax[1] = this.bitmap.getHeight();
                this.imageMatrix.mapPoints(this.clipMin);
                this.imageMatrix.mapPoints(this.clipMax);
                canvas.clipRect(this.clipMin[0], this.clipMin[1] - bubbleOffset, this.clipMax[0], this.clipMax[1] - bubbleOffset);
                canvas.drawCircle(this.markerCenter[0], this.markerCenter[1] - bubbleOffset, lensRadius, this.lensFillPaint);
                canvas.restore();
                projectMarker(this.selectedMarker, true);
                canvas.drawCircle(this.scratchPoint[0], this.scratchPoint[1], 10.0f * this.density, this.lensBorderPaint);
                // The border is drawn last so that it covers the clipped edge of the fill.
                canvas.drawCircle(this.markerCenter[0], this.markerCenter[1] - bubbleOffset, lensRadius, this.lensBorderPaint);
            }
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        // A new shader is made for each bitmap; onDraw sets its local matrix on every frame, so
        // none is set here.
        this.lensShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.lensFillPaint.setShader(this.lensShader);
    }

    public void setDrawMarkers(boolean draw) {
        // Redraws only when the value actually changes.
        if (this.drawMarkers != draw) {
            this.drawMarkers = draw;
            invalidate();
        }
    }

    /**
     * The same paint draws the marker rings and the lens border, so this changes both. Nothing is
     * invalidated here, so the change shows on the next draw.
     */
    public void setLensBorderPaint(int color, float strokeWidth) {
        this.lensBorderPaint.setColor(color);
        this.lensBorderPaint.setStrokeWidth(strokeWidth);
    }

    public void setMarkerPresenter(MarkerPresenter markerPresenter) {
        this.markerPresenter = markerPresenter;
    }
}
