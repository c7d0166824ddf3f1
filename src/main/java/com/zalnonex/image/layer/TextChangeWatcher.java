/*
 * Mirrors the edit text into the edited text layer after each change. If no layer is being edited,
 * it creates one at the fragment's insertion position with the fragment's colors and adds it to
 * the document on top. It then renders the text and redraws the view. Nothing happens before a
 * document is loaded.
 */
package com.zalnonex.image.layer;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    final TextLayerEditFragment fragment;

    TextChangeWatcher(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (fragment.document == null) {
            return;
        }

        // The layer is created only once text changes, so an empty editor adds nothing to the
        // document.
        if(fragment.textLayer == null) {
            fragment.textLayer = new TextLayer(fragment.document);
            fragment.textLayer.setName("text");
            fragment.textLayer.setPosition(fragment.position.x, fragment.position.y);
            fragment.document.layers.add(fragment.textLayer);
            // Selects without notifying, so LayerSelectionHandler does not reset the edit text in
            // the middle of this change.
            fragment.imageView.setSelectedLayer(fragment.textLayer, false);
            fragment.textLayer.overlay.setStrokeColor(fragment.borderColor);
            fragment.textLayer.overlay.setFillColor(fragment.fillColor);
        }

        fragment.textLayer.overlay.setText(editable.toString());
        // The new text appears only after this render and the invalidate that follows.
        fragment.textLayer.renderer.render(false);
        fragment.imageView.invalidate();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
