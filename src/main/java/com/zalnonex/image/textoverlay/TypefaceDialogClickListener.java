/*
 * Passes the tapped item index to TypefaceDialog's broadcast helper, where the typeface result
 * path ends in PickerResultReceiver starts.
 */
package com.zalnonex.image.textoverlay;

import android.content.DialogInterface;

final class TypefaceDialogClickListener implements DialogInterface.OnClickListener {
    final TypefaceDialog dialog;

    TypefaceDialogClickListener(TypefaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        TypefaceDialog.broadcastTypeface(dialog, which);
    }
}
