/*
 * Turns gestures into renderer changes. A drag starts only when the touch lands inside the text
 * bounds, after it is converted from preview to model pixels by dividing by the renderer's scale.
 * Moves then place the text at the touch plus the saved offset and re-render. Releasing or
 * pinching clears the offset.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.PointF;

final class TextOverlayTouchHandler implements OverlayTouchCallbacks {
    final TextOverlayFragment fragment;

    TextOverlayTouchHandler(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void releaseDrag() {
        fragment.overlayController.dragOffset = null;
    }

    @Override public final void scale(float scaleFactor) {
        fragment.overlayController.scaleText(scaleFactor);
    }

    @Override public final void startDrag(float x, float y) {
        // Start drag only if we hit the text
        final TextOverlayRenderer renderer = fragment.overlayController;
        x = x / renderer.scale;
        y = y / renderer.scale;
        if (renderer.bounds.contains((int) x, (int) y)) {
            final PointF position = renderer.model.getPosition();
            // Keeps the grab point fixed relative to the text; e.g. position x 500 touched at 450
            // stores 50.
            renderer.dragOffset = new PointF(position.x - x, position.y - y);
        }
    }

    @Override public final void resize(int width, int height) {
        fragment.overlayController.setSize(width, height);

    }

    /**
     * Returns true only while a drag is active.
     */
    @Override public final boolean dragBy(float x, float y) {
        boolean dragging = false;
        final TextOverlayRenderer renderer = fragment.overlayController;
        if (renderer.dragOffset != null) {
            x = x / renderer.scale;
            y = y / renderer.scale;
            renderer.model.setPosition(x + renderer
                                               .dragOffset.x, y + renderer.dragOffset.y);
            renderer.render(false);
            dragging = true;
        }
        return dragging;
    }
}
