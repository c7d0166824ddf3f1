/*
 * Receives the decoded bitmap for a PhotoViewerController. On error it shows the error and closes
 * the activity; otherwise it hands the bitmap to the controller's FlagView.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.BitmapCallback;

public final class PhotoLoadCallback implements BitmapCallback {

    final PhotoViewerController owner;

    public PhotoLoadCallback(PhotoViewerController owner) {
        this.owner = owner;
    }

    @Override public final void onBitmapLoaded(Bitmap result, Throwable error) {
        if (error != null) {
            owner.view.showError(error);
            owner.activity.finish();
        } else {
            owner.viewer.showImage(result);
        }
    }
}
