package com.zalnonex.image.layer;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * An Interface for a single layer to be painted.
 */
public interface Layer {

    /**
     * Get position in pixels
     */
    PointF getPosition();

    /**
     * Set new scale
     */
    void setScale(float scale);

    /**
     * Set new position
     */
    void setPosition(float x, float y);

    /**
     * Draw into the context
     */
    void draw(Canvas canvas);

    /**
     * Set rotation in degrees
     */
    void setRotation(float angle);

    /**
     * If this layer should be drawn
     */
    boolean isVisible();

    /**
     * Get current scaling
     */
    float getScale();

    /**
     * Get current rotation
     */
    float getRotation();

    /**
     * If this layer can be selected by the user
     */
    boolean isSelectable();

    /**
     * Bounds in image space, used for hit-testing. Mapped by the view's matrix, they also place
     * the selection border and delete icon.
     */
    RectF getBounds();

}
