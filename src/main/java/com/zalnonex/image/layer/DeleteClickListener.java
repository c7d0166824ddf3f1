package com.zalnonex.image.layer;

import android.view.View;

/**
 * Deletes the layer being edited when clicked; does nothing when no text layer is being edited.
 */
final class DeleteClickListener implements View.OnClickListener {
    final TextLayerEditFragment fragment;

    DeleteClickListener(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.textLayer != null) {
            // Keeps the deleted layer's position so the next typed text creates its layer in the
            // same spot.
            fragment.position.set(fragment.textLayer.getPosition().x, fragment.textLayer.getPosition().y);
            fragment.document.layers.remove(fragment.textLayer);
            // If the view had this layer selected, the change notifies LayerSelectionHandler,
            // which clears textLayer and the edit text.
            fragment.imageView.setSelectedLayer(null);
        }
    }
}
