/*
 * Keeps the model's text in step with the input field. After every edit the whole text is copied
 * into the model, which splits it into lines, and the overlay is partly re-rendered.
 */
package com.zalnonex.image.textoverlay;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    final TextOverlayFragment fragment;

    TextChangeWatcher(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the final state matters, so the before and during callbacks do nothing.
     */
    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public final void afterTextChanged(Editable s) {
        fragment.textModel.setText(s.toString());
        fragment.overlayController.render(false);
    }
}
