package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.zalnonex.image.textoverlay.ImageTarget;

/**
 * The render target handed to a TextLayer's renderer. Its setImage takes no action; TextLayer.draw
 * reads the bitmap from the overlay model instead.
 */
final class TextLayerListener implements ImageTarget {
    final TextLayer layer;

    TextLayerListener(TextLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void setImage(Bitmap bitmap, RectF scaledBounds) {
    }
}
