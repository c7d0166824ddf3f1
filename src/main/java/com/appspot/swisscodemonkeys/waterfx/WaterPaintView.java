/*
 * Paint view for the water screen. It clips drawing to the image bounds, takes its height from the
 * bitmap held in ImageStore, and schedules a delayed re-application of the effect after every
 * stroke. renderBitmap draws the same clipped content into a pooled bitmap for saving.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.appspot.swisscodemonkeys.effects.app.EffectPaintView;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.ImageStore;

public final class WaterPaintView extends EffectPaintView {
    private WaterReflectionActivity activity;

    public WaterPaintView(WaterReflectionActivity waterReflectionActivity) {
        super(waterReflectionActivity);
        activity = waterReflectionActivity;
    }

    @Override
    protected final void finishStroke(float x, float y) {
        super.finishStroke(x, y);
        // scheduleRedraw restarts a 100 ms timer, so strokes finishing within 100 ms of each other
        // produce a single redraw.
        activity.scheduleRedraw();
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(0, 0, getImageWidth(), getImageHeight());
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    protected final int getImageHeight() {
        Bitmap storedBitmap = ImageStore.getInstance().getBitmap();
        // Until applyEffect has stored a bitmap, the base class height is used instead.
        if (storedBitmap != null)
            return storedBitmap.getHeight();
        else
            return super.getImageHeight();
    }

    public final Bitmap renderBitmap() {
        // The output comes from the shared pool at the current image size, so its height follows
        // the stored bitmap.
        Bitmap outputBitmap = BitmapPool.getInstance().obtain(getImageWidth(), getImageHeight());
        Canvas finalCanvas = new Canvas(outputBitmap);
        drawContent(finalCanvas);
        return outputBitmap;
    }
}
