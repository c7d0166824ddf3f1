package com.appspot.swisscodemonkeys.waterfx;

import android.content.Intent;
import android.view.View;

import com.appspot.swisscodemonkeys.gallery.view.DefaultGalleryActivity;
import tracking.EventTracker;

/**
 * Starts the internal gallery for a result with imageRequestCode, so PickImage can tell this
 * result apart.
 */
final class GalleryPickClickListener implements View.OnClickListener {
    final PickImage pickImage;

    GalleryPickClickListener(PickImage image) {
        pickImage = image;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(pickImage, DefaultGalleryActivity.class);
        pickImage.startActivityForResult(intent, PickImage.imageRequestCode);
        EventTracker.track("internal_gallery");
    }
}
