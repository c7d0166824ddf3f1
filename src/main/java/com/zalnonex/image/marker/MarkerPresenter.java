/*
 * An empty type; MoveMarkerView only stores the instance passed to setMarkerPresenter.
 */
package com.zalnonex.image.marker;

public interface MarkerPresenter {
}
