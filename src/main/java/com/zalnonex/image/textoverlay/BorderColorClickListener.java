/*
 * Opens the colour picker seeded with the current stroke colour, labelled "Border". The picked
 * colour returns as a broadcast that PickerResultReceiver hands to the fragment.
 */
package com.zalnonex.image.textoverlay;

import android.view.View;

import colorpicker.ColorPickerDialogFragment;

final class BorderColorClickListener implements View.OnClickListener {
    final TextOverlayFragment fragment;

    BorderColorClickListener(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        ColorPickerDialogFragment.showDialog(fragment.getActivity(),
                                    fragment.textModel.getStrokeColor(), "Border");
    }
}
