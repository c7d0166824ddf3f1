/*
 * Draws a text overlay's rendered bitmap as a layer that can be moved, rotated and scaled. The
 * bitmap is centered on the layer position and rotated around it. Bounds are recomputed on every
 * draw from the renderer's scaled text size, and scale changes are passed on to the renderer as
 * ratios.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalnonex.image.textoverlay.ImageTarget;
import com.zalnonex.image.textoverlay.TextOverlayModel;
import com.zalnonex.image.textoverlay.TextOverlayRenderer;

/**
 * A layer that draws a rendered text overlay
 */
public final class TextLayer extends BaseLayer {

    /**
     * Filled in only by draw; before the first draw, getBounds returns an empty rectangle.
     */
    private final RectF bounds = new RectF();

    private final Paint paint = new Paint();

    private final Matrix matrix = new Matrix();

    /**
     * The text.
     */
    final TextOverlayModel overlay = new TextOverlayModel();

    /**
     * Render target passed to the renderer below; it is created first, since field initializers
     * run in order.
     */
    private final ImageTarget overlayListener = new TextLayerListener(this);

    /**
     * Renders the text to the bitmap
     */
    final TextOverlayRenderer renderer = new TextOverlayRenderer(overlay, overlayListener);

    public TextLayer(LayerDocument layers) {
        super();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14);
        paint.setStyle(Paint.Style.STROKE);

        // Sizes the overlay to the whole document, so the rendered bitmap matches the document's
        // dimensions.
        overlay.setViewSize(layers.width, layers.height, true);

        renderer.setSize(layers.width, layers.height);
        // Replaces BaseLayer's default 20 by 20 with the rendered text's size.
        size.set(renderer.scaledBounds.width(), renderer.scaledBounds.height());
    }

    @Override
    public final void setScale(float scale) {
        // Computed before super.setScale overwrites this.scale. Going from 2 to 3 gives 1.5, so
        // the renderer grows the text by half.
        float diff = scale / this.scale;
        super.setScale(scale);
        renderer.scaleText(diff);
    }

    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmap = overlay.bitmap;
        float width = renderer.scaledBounds.width();
        float height = renderer.scaledBounds.height();
        matrix.reset();
        // Centers the bitmap on the origin, rotates it around that center, then moves it to
        // position, so position marks the bitmap's center.
        matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
        matrix.postRotate(rotation);
        matrix.postTranslate(position.x, position.y);
        // A text-sized rectangle centered in the bitmap. For a 400 by 200 bitmap and 100 by 40
        // text, that is (150, 80) to (250, 120). Mapping it through the matrix gives the
        // axis-aligned box around the rotated text in image space.
        bounds.set(bitmap.getWidth() / 2 - width / 2, bitmap.getHeight() / 2 - height / 2, width / 2 + bitmap.getWidth() / 2,
                height / 2 + bitmap.getHeight() / 2);
        matrix.mapRect(bounds);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public final RectF getBounds() {
        return bounds;
    }
}
