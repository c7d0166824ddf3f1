package com.zalnonex.image.layer;

import android.view.View;

import com.zalnonex.image.textoverlay.TypefaceDialog;

/**
 * Opens the typeface dialog on click. The choice returns as a TypefaceDialog.ACTION_NEW_TYPEFACE
 * broadcast, which the fragment listens for while resumed.
 */
final class TypefaceClickListener implements View.OnClickListener {
    final TextLayerEditFragment fragment;

    TypefaceClickListener(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TypefaceDialog.showDialog(fragment.getActivity());
    }
}
