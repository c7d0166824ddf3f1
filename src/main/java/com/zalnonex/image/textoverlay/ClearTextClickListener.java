/*
 * Empties the fragment's text input on click, and the overlay text follows from whatever watches
 * that field.
 */
package com.zalnonex.image.textoverlay;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final TextOverlayFragment fragment;

    ClearTextClickListener(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        fragment.textInput.setText(null);
    }
}
