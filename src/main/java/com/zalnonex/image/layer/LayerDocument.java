package com.zalnonex.image.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * The main data structure for layers. Contains the context info such as dimensions and the actual layers
 */
public final class LayerDocument {
    int width;

    int height;

    /**
     * List order is draw order. The last layer is on top and is hit-tested first.
     */
    List<Layer> layers;

    public LayerDocument(int width, int height) {
        this.width = width;
        this.height = height;
        this.layers = new ArrayList<>();
    }
}
