/*
 * Holds the position, size, name, scale, rotation, visibility and selectability shared by layers,
 * and leaves drawing and bounds to subclasses. The setters store values as given, with no range
 * checks.
 */
package com.zalnonex.image.layer;

import android.graphics.PointF;

/**
 * Common state and accessors of layers
 */
public abstract class BaseLayer implements Layer {

    /**
     * getPosition returns this object itself, so a caller that changes its fields moves the layer.
     */
    protected final PointF position = new PointF();

    /**
     * Set to 20 by 20 in the constructor; TextLayer replaces it with its rendered text size.
     */
    protected final PointF size = new PointF();

    protected String name = "unnamed";

    private boolean visible = true;

    /**
     * TextLayer.setScale reads the old value here before overwriting it, to get the scale ratio.
     */
    float scale = 1.0f;

    float rotation = 0.0f;

    private boolean selectable = true;

    @Override
    public final PointF getPosition() {
        return position;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public final void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final float getScale() {
        return scale;
    }

    @Override
    public final float getRotation() {
        return rotation;
    }

    @Override
    public final boolean isSelectable() {
        return selectable;
    }

    public BaseLayer() {
        size.set(20, 20);
    }
}
