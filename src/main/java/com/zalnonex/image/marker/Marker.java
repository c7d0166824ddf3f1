/*
 * A point that MoveMarkerView draws and drags, writing each move into the array getPosition
 * returns.
 */
package com.zalnonex.image.marker;

public interface Marker {
    float[] getPosition();

    boolean isTouchable();

    boolean hasLens();
}
