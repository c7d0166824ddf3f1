/*
 * Commits the typed text into the stored image when the apply button is clicked. It draws the
 * overlay onto a pooled copy of ImageStore's current bitmap and saves the result. It then clears
 * the input and moves the text position down one line, so the next text starts below.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.ImageStore;

final class ApplyTextClickListener implements View.OnClickListener {
    final TextOverlayFragment fragment;

    ApplyTextClickListener(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        // Does nothing when the input is empty or the fragment has no bitmap yet.
        if (fragment.textInput.length() > 0) {
            if (fragment.bitmap != null) {
                final Bitmap current = ImageStore.getInstance().getBitmap();
                final ImageStore store = ImageStore.getInstance();
                final FragmentActivity activity = fragment.getActivity();
                final TextOverlayRenderer renderer = fragment.overlayController;
                final Bitmap result;
                if (current == null) {
                    result = null;
                } else {
                    // draw the text onto a copy of the current image
                    result = BitmapPool.getInstance().copy(current);
                    // Passes scale 1.0 so the text is drawn at full image size, not the reduced
                    // preview size.
                    renderer.draw(BitmapPool.getInstance().getCanvas(result), 1.0f);
                }
                // Called even when there is no current image, in which case result is null.
                store.save(activity, result);
                fragment.textInput.setText(null);
                // Moves y down by the renderer's current line height divided by the preview scale;
                // e.g. a line height of 40 at scale 0.5 moves y by 80.
                fragment.overlayController.model.getPosition().y += fragment.overlayController
                        .getLineHeight() / fragment.overlayController.scale;
                // A partial render is enough to redraw the text at its new place.
                fragment.overlayController.render(false);
            }
        }
    }
}
