/*
 * Scales the layer under the pinch focus point. onScaleBegin picks and selects it, onScale
 * multiplies its scale by the clamped pinch factor, and onScaleEnd releases it. Every step does
 * nothing while the view is animating.
 */
package com.zalnonex.image.layer;

import com.appspot.swisscodemonkeys.effects.app.MultiTouchDetector;
import com.appspot.swisscodemonkeys.effects.app.MultiTouchListener;

/**
 * Modifies the scale of the selected layer
 */
final class ScaleGestureListener extends MultiTouchListener {
    final LayerImageView view;

    ScaleGestureListener(LayerImageView view) {
        this.view = view;
    }

    private Layer gestureLayer = null;

    private float[] touchPoint = new float[2];

    @Override
    public final void onScaleEnd() {
        if (!view.animating) {
            gestureLayer = null;
        }
    }

    @Override
    public final boolean onScale(MultiTouchDetector detector) {
        if (view.animating) {
            return false;
        }
        if (gestureLayer != null) {
            float scaleChange = detector.getScale();
            // Limits a single step to between 0.1 and 5 times the current size, so a jumpy reading
            // cannot collapse or explode the layer.
            scaleChange = Math.max(0.1f, Math.min(scaleChange, 5.0f));
            float newScale = gestureLayer.getScale() * scaleChange;
            // Limits the total scale to between 0.1 and 25. For example, scale 20 with a step of
            // 1.5 gives 30, which is cut to 25. The lower bound keeps TextLayer.setScale from
            // dividing by zero.
            newScale = Math.max(0.1f, Math.min(newScale, 25.0f));
            gestureLayer.setScale(newScale);
            view.invalidate();
            return true;
        }
        // Without a layer, the event is left unhandled.
        return false;
    }

    @Override
    public final boolean onScaleBegin(MultiTouchDetector detector) {
        if (view.animating) {
            return false;
        }

        touchPoint[0] = detector.focusX;
        touchPoint[1] = detector.focusY;

        view.mapToImage(touchPoint);
        gestureLayer = view.findLayerAt(touchPoint[0], touchPoint[1], null /* layer offset */);
        // A miss also clears the view's selection and reports false, so no scaling follows.
        return gestureLayer != null;
    }
}
