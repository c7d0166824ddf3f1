package com.zalnonex.image.layer;

import android.view.View;

/**
 * Ends text editing on click by calling the fragment's resetSelection.
 */
final class DoneClickListener implements View.OnClickListener {
    final TextLayerEditFragment fragment;

    DoneClickListener(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.resetSelection();
    }
}
