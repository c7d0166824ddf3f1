/*
 * Gesture events for the overlay: view resize, drag start, drag movement, drag release and pinch
 * scaling.
 */
package com.zalnonex.image.textoverlay;

public interface OverlayTouchCallbacks {
    void resize(int width, int height);

    void startDrag(float x, float y);

    boolean dragBy(float x, float y);

    void scale(float factor);

    void releaseDrag();
}
