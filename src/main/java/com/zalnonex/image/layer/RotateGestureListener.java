/*
 * Rotates the layer under the two-finger focus point. onGestureBegin picks and selects the layer,
 * onGestureProgress adds each angle change in degrees, and onGestureEnd releases the layer. All
 * three do nothing while the view is animating.
 */
package com.zalnonex.image.layer;

import com.appspot.swisscodemonkeys.image.SimpleGestureListener;
import com.appspot.swisscodemonkeys.image.TwoFingerGestureDetector;

/**
 * Updates the rotation of the selected layer
 */
final class RotateGestureListener extends SimpleGestureListener {
    final LayerImageView view;

    RotateGestureListener(LayerImageView view) {
        this.view = view;
    }

    private Layer gestureLayer = null;

    private float[] touchPoint = new float[2];

    @Override
    public final void onGestureEnd() {
        if (!view.animating) {
            // While animating, the layer is kept, but progress is ignored anyway.
            gestureLayer = null;
        }
    }

    @Override
    public final void onGestureProgress(TwoFingerGestureDetector detector) {
        if (view.animating) {
            return;
        }
        if (gestureLayer == null) {
            return;
        }
        // Math.toDegrees means angleDelta is in radians; a delta of 0.1 adds about 5.7 degrees.
        float newRotation = gestureLayer.getRotation() + (float)Math.toDegrees(detector.angleDelta);
        // Keeps the angle within (-360, 360): 350 plus 20 gives 10, and -370 gives -10.
        newRotation %= 360.0f;
        gestureLayer.setRotation(newRotation);
        view.invalidate();
    }

    @Override
    public final boolean onGestureBegin(TwoFingerGestureDetector detector) {
        if (view.animating) {
            return false;
        }

        touchPoint[0] = detector.focusX;
        touchPoint[1] = detector.focusY;

        // The focus point comes in view coordinates, while findLayerAt expects image space.
        view.mapToImage(touchPoint);
        // No offset is needed, since a rotation does not move the layer. The call also selects the
        // hit layer.
        gestureLayer = view.findLayerAt(touchPoint[0], touchPoint[1], null /* layer offset */);
        // Returning false when no layer is hit declines the gesture.
        return gestureLayer != null;
    }

}
