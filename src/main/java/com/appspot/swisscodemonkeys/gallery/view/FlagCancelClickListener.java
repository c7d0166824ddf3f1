package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;

final class FlagCancelClickListener implements View.OnClickListener {
    
    final FlagDialog dialog;
    
    FlagCancelClickListener(FlagDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        // Closes the report dialog without reporting; the preview stays open.
        dialog.dismiss();
    }
}
