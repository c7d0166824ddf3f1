/*
 * Opens the typeface picker; the chosen face returns as a broadcast that PickerResultReceiver
 * hands to the fragment.
 */
package com.zalnonex.image.textoverlay;

import android.view.View;

final class TypefaceClickListener implements View.OnClickListener {
    final TextOverlayFragment fragment;

    TypefaceClickListener(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        TypefaceDialog.showDialog(fragment.getActivity());
    }
}
