/*
 * Takes the loaded source image, sets it as the activity's source bitmap, prepares the shared
 * EffectCanvasState for painting, then redraws. A null result falls back to the 4x4 blank bitmap;
 * any other result is downscaled to the size limit the activity was trying. The canvas state
 * receives a pool copy as its background, a white paint shaded with that background, and an
 * ALPHA_8 mask of the same size.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import cmn.ErrorHandler;

import com.appspot.swisscodemonkeys.effects.app.EffectCanvasState;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

final class ImageLoadCallback implements ErrorHandler {
    final WaterReflectionActivity activity;

    final int size;

    ImageLoadCallback(WaterReflectionActivity waterReflectionActivity, int maxSize) {
        activity = waterReflectionActivity;
        size = maxSize;
    }

    @Override
    public final void onResult(Object obj) {
        Bitmap b = (Bitmap) obj;
        if (b == null) {
            b = WaterReflectionActivity.blankBitmap;
        } else {
            b = ImageEffects.downscaleTo(b, size);
        }
        activity.sourceBitmap = b;
        // The background is a copy from the pool, so sourceBitmap itself is left as the effect's
        // input.
        Bitmap copy = activity.bitmapPool.copy(activity.sourceBitmap);
        EffectCanvasState canvasState = EffectCanvasState.getInstance();
        canvasState.backgroundBitmap = copy;
        Paint paintPaint = new Paint();
        paintPaint.setColor(Color.WHITE);
        paintPaint.setShader(new BitmapShader(canvasState.backgroundBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        canvasState.paintPaint = paintPaint;
        // An existing mask is reused when its width and height already match the new background.
        // Otherwise the old mask goes back to the cache before a new one is obtained.
        if (canvasState.paintBitmap == null
                || canvasState.paintBitmap.getWidth() != copy.getWidth()
                || canvasState.paintBitmap.getHeight() != copy.getHeight()) {
            if (canvasState.paintBitmap != null) {
                canvasState.imageCache.recycle(canvasState.paintBitmap);
            }
            canvasState.paintBitmap = canvasState.imageCache.obtainConfigured(copy.getWidth(),
                    copy.getHeight(), Bitmap.Config.ALPHA_8);
        }
        // The mask starts fully transparent, so strokes painted on a previous image do not carry
        // over.
        canvasState.paintBitmap.eraseColor(Color.TRANSPARENT);
        activity.applyEffect();
    }
}
