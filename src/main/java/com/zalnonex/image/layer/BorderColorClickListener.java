/*
 * Opens the color picker for the border color, starting from the edited layer's stroke color, or
 * from the fragment's default when no layer is being edited.
 */
package com.zalnonex.image.layer;

import android.view.View;

import colorpicker.ColorPickerDialogFragment;

final class BorderColorClickListener implements View.OnClickListener {
    final TextLayerEditFragment fragment;

    BorderColorClickListener(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int initialColor = fragment.textLayer != null ? fragment.textLayer.overlay.getStrokeColor() : fragment.borderColor;
        // The "Border" tag is the color name that TextLayerEditFragment.applyColor checks for.
        ColorPickerDialogFragment.showDialog(fragment.getActivity(), initialColor, "Border");
    }
}
