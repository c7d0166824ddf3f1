/*
 * The overlay state the renderer reads, plus the writes it needs: a bitmap to render into, and a
 * text size and position when it fits text into the view.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.zalnonex.image.options.ShaderKey;
import com.zalnonex.image.options.ShadowLayer;

import java.util.List;

public interface TextOverlaySource {
    Bitmap getBitmap();

    Bitmap createBitmap(int width, int height);

    List<ShadowLayer> getShadowLayers();

    String[] getLines();

    /**
     * Also the smallest text size the renderer will shrink or pinch to.
     */
    float getLineSpacing();

    PointF getPosition();

    Paint.Align getAlignment();

    Typeface getTypeface();

    ShaderKey getPattern(); // Can be null

    int getFillColor();

    float getTextScale();

    int getStrokeColor();

    float getStrokeWidth();

    boolean hasText();

    int getViewWidth();

    int getViewHeight();

    void setTextScale(float textScale);

    void setPosition(float x, float y);
}
