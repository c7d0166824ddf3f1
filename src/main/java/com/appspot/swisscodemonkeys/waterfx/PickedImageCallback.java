package com.appspot.swisscodemonkeys.waterfx;

import android.graphics.Bitmap;

import cmn.ErrorHandler;

/**
 * Shows the picked image as a preview.
 */
final class PickedImageCallback implements ErrorHandler {
    final PickImage wcis;

    PickedImageCallback(PickImage image) {
        wcis = image;
    }

    @Override
    public final void onResult(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // 8 is View.GONE and 0 is View.VISIBLE. A null bitmap hides the frame and clears the
        // image.
        if (bitmap == null) {
            wcis.lastImageBox.setVisibility(8);
        } else {
            wcis.lastImageBox.setVisibility(0);
        }
        wcis.lastImage.setImageBitmap(bitmap);
    }
}
