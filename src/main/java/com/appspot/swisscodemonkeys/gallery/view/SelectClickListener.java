/*
 * Accepts the shown item by finishing the flag screen's activity with RESULT_OK. The result intent
 * carries the full GalleryItem, serialized as bytes, under the scm.GALLERY_ITEM extra for the
 * calling activity to read.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.appspot.swisscodemonkeys.gallery.controller.PhotoViewerController;

final class SelectClickListener implements View.OnClickListener {
    
    final DefaultFlagActivity activity;
    
    SelectClickListener(DefaultFlagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        PhotoViewerController controller = activity.controller;
        
        Intent intent = new Intent();
        intent.putExtra("scm.GALLERY_ITEM", controller.item.toByteArray());
        controller.activity.setResult(Activity.RESULT_OK, intent);
        controller.activity.finish();
    }
}
