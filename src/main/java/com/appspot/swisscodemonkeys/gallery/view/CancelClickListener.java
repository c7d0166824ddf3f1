/*
 * Handles the flag screen's cancel button by finishing the controller's activity with
 * RESULT_CANCELED and no result data, so the caller gets a canceled result.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.view.View;

import com.appspot.swisscodemonkeys.gallery.controller.PhotoViewerController;

final class CancelClickListener implements View.OnClickListener {
    
    final DefaultFlagActivity activity;
    
    CancelClickListener(DefaultFlagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        PhotoViewerController controller = activity.controller;
        
        controller.activity.setResult(Activity.RESULT_CANCELED);
        controller.activity.finish();
    }
    
}
