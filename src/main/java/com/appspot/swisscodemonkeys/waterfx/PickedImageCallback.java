/*
 * Shows a loaded image in the PickImage screen's last-image preview. The surrounding box is made
 * visible when a bitmap arrives and hidden when the result is null.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.graphics.Bitmap;
import android.view.View;

import cmn.ErrorHandler;

final class PickedImageCallback implements ErrorHandler {
    final PickImage pickImage;

    PickedImageCallback(PickImage image) {
        pickImage = image;
    }

    @Override
    public final void onResult(Object result) {
        // The cast has no type check, so a result that is neither a Bitmap nor null throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) result;
        // A null bitmap hides the frame and clears the image.
        if (bitmap == null) {
            pickImage.lastImageBox.setVisibility(View.GONE);
        } else {
            pickImage.lastImageBox.setVisibility(View.VISIBLE);
        }
        pickImage.lastImage.setImageBitmap(bitmap);
    }
}
