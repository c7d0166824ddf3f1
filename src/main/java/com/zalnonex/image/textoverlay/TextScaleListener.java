/*
 * Forwards each pinch step's scale factor to the view's handler. Returning true tells the detector
 * the event is handled, so the next factor is measured from here.
 */
package com.zalnonex.image.textoverlay;

import android.view.ScaleGestureDetector;

final class TextScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TextOverlayView view;

    TextScaleListener(TextOverlayView view) {
        this.view = view;
    }

    @Override public final boolean onScale(ScaleGestureDetector detector) {
        view.viewHandler.scale(detector.getScaleFactor());
        return true;
    }
}
