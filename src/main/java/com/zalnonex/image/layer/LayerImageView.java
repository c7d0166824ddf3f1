/*
 * Shows a LayerDocument and lets the user move, scale, rotate, select and delete its layers by
 * touch. The document replaces a bitmap: hasBitmap and the image size read it, and drawContent
 * paints each layer clipped to its size. Strokes from the base class reach onStrokeStart,
 * onStrokeMove and onStrokeEnd. A pinch goes to ScaleGestureListener and a rotation goes to
 * RotateGestureListener; both find their layer with findLayerAt. Selecting a layer shows a border
 * and a delete icon for 2000 ms after the last touch. A delayed InvalidateTask redraws the view so
 * that the border disappears once that time is up.
 */
package com.zalnonex.image.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cmn.ErrorHandler;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.effects.app.MultiTouchDetector;
import com.appspot.swisscodemonkeys.effects.app.TouchHandler;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;
import com.appspot.swisscodemonkeys.image.TwoFingerGestureDetector;

/**
 * An ImageView with Layer support
 */
public class LayerImageView extends TouchImageView implements TouchHandler {

    private final static String TAG = LayerImageView.class.getSimpleName();

    /**
     * The list of layers
     */
    private LayerDocument layers;

    /**
     * Position the last touch event
     */
    protected float[] touchPoint = new float[2];

    /**
     * Offset from the touch point to the position of the touched layer
     */
    protected float[] layerOffset = new float[2];

    /**
     * Position of the delete icon, if available
     */
    protected float[] deleteIconPos = new float[2];

    /**
     * Layer that was touched last
     */
    protected Layer touchedLayer;

    /**
     * Layer that's currently selected
     */
    protected Layer selectedLayer;

    /**
     * The bounds of the currently selected layer, in view space
     */
    protected RectF selectionBounds = new RectF();

    /**
     * Paint used for the layer selection indicator
     */
    private final Paint borderPaint = new Paint();

    /**
     * Icon that deletes the selected layer when touched
     */
    private final Bitmap deleteIcon;

    /**
     * Last time the user released the screen
     */
    private long lastTouchTime;

    /**
     * Called when a Layer gets selected
     */
    private ErrorHandler<Layer> selectionListener;

    public LayerImageView(Context context) {
        this(context, null);
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        // The superclass provides density and imageMatrix, which the later steps use.
        super(context, attrs);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One density-independent pixel, so the border looks equally thin on any screen density.
        borderPaint.setStrokeWidth(1 * density);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);

        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete_layer);

        // Fed from onTouchEvent next to the superclass's own detector.
        rotationDetector = new TwoFingerGestureDetector(getContext(), new RotateGestureListener(this));

        // Routes single-finger strokes to the three onStroke methods below.
        setTouchHandler(this);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Documents go in through setImage; a single bitmap would bypass the layer model.
        throw new RuntimeException("don't call this method, use setImage");
    }

    public void setImage(LayerDocument layers) {
        this.layers = layers;
        // Recomputes the view transform for the new document's width and height.
        updateMatrix();
    }

    /**
     * Coordinates are in image space. A dragged layer keeps its offset from the finger: a layer at
     * (100, 50) touched at (90, 40) has offset (10, 10), and moving to (120, 60) puts it at (130,
     * 70).
     */
    private void updateTouchPoint(float x, float y) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        if (touchedLayer != null) {
            touchedLayer.setPosition(touchPoint[0] + layerOffset[0], touchPoint[1] + layerOffset[1]);
            invalidate();
        }
    }

    @Override
    protected final MultiTouchDetector createGestureDetector(Context context) {
        return new MultiTouchDetector(context, new ScaleGestureListener(this));
    }

    /**
     * Returns the topmost visible layer whose bounds contain the image-space point, and selects
     * it. When nothing is hit, it clears the selection. When layerOffset2 is not null, it receives
     * the layer position minus the point.
     */
    protected final Layer findLayerAt(float x, float y, float[] layerOffset2) {
        if (layers == null) {
            return null;
        }

        float[] layerPos = new float[2];
        float[] touch = new float[] { x, y };

        // Walks backwards because drawContent paints in list order, so later layers are on top and
        // should win the hit test.
        for (int i = layers.layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.layers.get(i);
            if (!layer.isVisible()) {
                continue;
            }
            layerPos[0] = layer.getPosition().x;
            layerPos[1] = layer.getPosition().y;
            // Bounds are those computed during the layer's last draw, in image space.
            RectF bounds = layer.getBounds();

            if (bounds.contains(touch[0], touch[1]) && distance(layerPos[0], layerPos[1], touch[0], touch[1]) < Float.MAX_VALUE) {
                if (layerOffset2 != null) {
                    layerOffset2[0] = layerPos[0] - touch[0];
                    layerOffset2[1] = layerPos[1] - touch[1];
                }
                setSelectedLayer(layer);
                return layer;
            }
        }
        setSelectedLayer(null);
        return null;
    }

    @Override
    public final void onStrokeStart(float x, float y) {
        updateTouchPoint(x, y);
        boolean consumed = false;

        // The icon is only hit while onDraw shows it, up to 2000 ms after the last touch.
        if (selectedLayer != null && selectedLayer.isSelectable()
                && System.currentTimeMillis() - lastTouchTime < 2000L) {
            float[] point = { touchPoint[0], touchPoint[1] };
            // deleteIconPos is in view space, so the touch point is mapped with imageMatrix before
            // comparing.
            imageMatrix.mapPoints(point);

            // touching the delete icon removes the selected layer
            if (distance(deleteIconPos[0] + deleteIcon.getWidth() / 2, deleteIconPos[1] + deleteIcon.getHeight() / 2,
                    point[0], point[1]) < deleteIcon.getWidth() / 2) {
                consumed = true;
                layers.layers.remove(selectedLayer);
                // A delete touch starts no drag, so touchedLayer stays unset.
                setSelectedLayer(null);
            }
        }

        if (consumed) {
            invalidate();
        } else {
            // Also updates the selection through findLayerAt and records the drag offset for
            // updateTouchPoint.
            touchedLayer = findLayerAt(touchPoint[0], touchPoint[1], layerOffset);
            invalidate();
        }
    }

    @Override
    public final void onStrokeMove(float x, float y, float deltaX, float deltaY, float scale) {
        // Only the position is used; a one-finger move drags the touched layer.
        updateTouchPoint(x, y);
        invalidate();
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        // Nothing is drawn until setImage has supplied a document.
        if (!hasBitmap()) {
            return;
        }
        // The save and restore keep the clip from affecting what onDraw paints afterwards.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(0, 0, layers.width, layers.height);
        for (Layer layer : layers.layers) {
            layer.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected final void setDefaultBorders() {
    }

    @Override
    protected final boolean hasBitmap() {
        return layers != null;
    }

    @Override
    protected final int getImageWidth() {
        // Needs a document; with layers still null this throws NullPointerException.
        return layers.width;
    }

    @Override
    protected final int getImageHeight() {
        return layers.height;
    }

    @Override
    public final void onStrokeEnd(float x, float y) {
        if (touchedLayer != null) {
            // Ends the drag so further moves no longer shift a layer.
            touchedLayer = null;
        }
        invalidate();
        // Starts the 2000 ms window in which the border and delete icon are shown.
        lastTouchTime = System.currentTimeMillis();
        // redraw once the selection border has expired
        getHandler().postDelayed(new InvalidateTask(LayerImageView.this), 2020L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (selectedLayer == null) {
            return;
        }
        boolean isSelectedLayerValid = false;
        // The selected layer may have been removed from the document elsewhere, for example by the
        // fragment's delete button.
        for (Layer layer : layers.layers) {
            if (layer == selectedLayer) {
                isSelectedLayerValid = true;
                break;
            }
        }

        long now = System.currentTimeMillis();
        long timeSinceLastTouch = now - lastTouchTime;
        if (!isSelectedLayerValid) {
            // Clearing the selection notifies the listener, so the editor drops the removed layer
            // too.
            setSelectedLayer(null);
            return;
        }

        if (!selectedLayer.isSelectable() || timeSinceLastTouch >= 2000L) {
            // don't draw the selection border
            return;
        }
        selectionBounds.set(selectedLayer.getBounds());
        // Converts the image-space bounds to view space, where the border and icon are drawn.
        imageMatrix.mapRect(selectionBounds);

        canvas.drawRect(selectionBounds, borderPaint);

        // draw the delete icon
        deleteIconPos[0] = selectedLayer.getBounds().left;
        deleteIconPos[1] = selectedLayer.getBounds().top;
        imageMatrix.mapPoints(deleteIconPos);
        // Shift by half the icon so it is centered on the top-left corner of the selection.
        // onStrokeStart adds the half back to find its center.
        deleteIconPos[0] -= deleteIcon.getWidth() / 2;
        deleteIconPos[1] -= deleteIcon.getHeight() / 2;

        canvas.drawBitmap(deleteIcon, deleteIconPos[0], deleteIconPos[1], borderPaint);
    }

    public void setSelectedLayer(Layer layer) {
        setSelectedLayer(layer, true /* notify listener */);
    }

    public void setSelectedLayer(Layer layer, boolean notifyListener) {
        // Listeners and redraws fire only on an actual change; selecting the same layer again does
        // nothing.
        boolean changed = selectedLayer != layer;
        selectedLayer = layer;
        if (notifyListener && selectionListener != null && changed) {
            // TextChangeWatcher passes false here, so a layer it has just created does not cause
            // LayerSelectionHandler to rewrite the text being typed.
            selectionListener.onResult(layer);
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; only the superclass result decides whether the event was
        // consumed.
        boolean consumed = super.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);

        return consumed;
    }

    /**
     * Detects rotation gestures on layers
     */
    private TwoFingerGestureDetector rotationDetector;

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setSelectionListener(ErrorHandler<Layer> selectionListener) {
        this.selectionListener = selectionListener;
    }
}
