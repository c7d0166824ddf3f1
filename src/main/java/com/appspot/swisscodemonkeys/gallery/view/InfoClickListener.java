/*
 * When the flag screen's info button is tapped, opens a FlagDialog for the controller's current
 * item, built on the controller's activity.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;

import com.appspot.swisscodemonkeys.gallery.controller.PhotoViewerController;

final class InfoClickListener implements View.OnClickListener {
    final DefaultFlagActivity activity;
    
    InfoClickListener(DefaultFlagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        PhotoViewerController controller = activity.controller;
        
        FlagDialog dialog = new FlagDialog(controller.activity, controller.item);
        dialog.show();
    }
}
