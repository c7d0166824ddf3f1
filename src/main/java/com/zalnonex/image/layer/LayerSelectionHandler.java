/*
 * Receives selection changes from the layer view and loads the selected text layer's text and
 * colors into the editor. Any other selection, including null, clears the editor.
 */
package com.zalnonex.image.layer;

import cmn.ErrorHandler;

/**
 * Loads the selected text layer into the editor
 */
final class LayerSelectionHandler implements ErrorHandler {
    final TextLayerEditFragment fragment;

    LayerSelectionHandler(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result) {
        Layer layer = (Layer)result;
        if (layer instanceof TextLayer) {
            fragment.textLayer = (TextLayer)layer;
            // Set silently so TextChangeWatcher does not write the text back or create a new
            // layer.
            TextLayerEditFragment.setTextSilently(fragment, fragment.textLayer.overlay.text);
            fragment.borderColor = fragment.textLayer.overlay.getStrokeColor();
            fragment.fillColor = fragment.textLayer.overlay.getFillColor();
        } else {
            // With no layer being edited, the next text typed creates a new layer.
            fragment.textLayer = null;
            TextLayerEditFragment.setTextSilently(fragment, "");
        }
    }
}
