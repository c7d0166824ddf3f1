/*
 * Lazily created, process-wide holder for the paint overlay bitmap, the Paint that draws it and
 * the background bitmap that every EffectPaintView reads. It also exposes the shared BitmapPool
 * that recycles them.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Global singleton to hold the state of EffectPaintViews.
 */
public class EffectCanvasState {
    /**
     * Overlay that strokes are drawn into; EffectPaintView draws nothing while it is null.
     */
    public Bitmap paintBitmap;
    public Paint paintPaint;
    public Bitmap backgroundBitmap;

    public final BitmapPool imageCache = BitmapPool.getInstance();

    private EffectCanvasState() {
    }

    private static EffectCanvasState instance;
    public static EffectCanvasState getInstance() {
        if (instance == null) {
            instance = new EffectCanvasState();
        }
        return instance;
    }
}
