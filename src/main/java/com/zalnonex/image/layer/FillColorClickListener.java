package com.zalnonex.image.layer;

import android.view.View;

import colorpicker.ColorPickerDialogFragment;

/**
 * Opens the color picker for the fill color, starting from the edited layer's fill color or from
 * the fragment's default when no layer is being edited.
 */
final class FillColorClickListener implements View.OnClickListener {
    final TextLayerEditFragment fragment;

    FillColorClickListener(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int initialColor = fragment.textLayer != null ? fragment.textLayer.overlay.getFillColor() : fragment.fillColor;
        // The "Fill" tag matches the name applyColor checks for.
        ColorPickerDialogFragment.showDialog(fragment.getActivity(), initialColor, "Fill");
    }
}
