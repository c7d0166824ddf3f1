/*
 * Holds the overlay's editable state and serves it to the renderer through TextOverlaySource: the
 * text and its lines, the style, the position, the text size and the view size the text is laid
 * out in. The renderer also writes back size and position when it shrinks or nudges the text into
 * view. It asks the model for the preview bitmap, which the model returns to BitmapPool when
 * replaced. setViewSize supplies the dimensions that all positions and sizes are measured against.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.options.ShadowLayer;
import com.zalnonex.image.options.ShaderKey;

import java.util.Collections;
import java.util.List;

public final class TextOverlayModel implements TextOverlaySource {
    final TextStyle style = new TextStyle(); // NOT private
    PointF position = new PointF(); // NOT private
    /**
     * Preview bitmap; it is replaced by createBitmap and is null until the first render.
     */
    public Bitmap bitmap;
    public String text = "";
    private String[] lines = {""};
    private int viewWidth, viewHeight;
    private float lineSpacing;
    /**
     * Text size in view pixels; 0 means no size has been set yet, and setViewSize treats that as a
     * first layout.
     */
    public float textScale;

    public TextOverlayModel() {
        style.align = Paint.Align.CENTER;
        style.parameters.setStrokeColor(Color.WHITE);
        style.parameters.setFillColor(Color.BLACK);
        // Stroke width is a fraction of the text size: 0.08 at size 100 gives an 8-pixel outline.
        style.parameters.setStrokeWidth(0.08f);
        style.typeface = Typeface.DEFAULT;
    }

    /**
     * Hands the previous bitmap back to the pool before getting one of the requested size, so the
     * old reference should not be used afterwards.
     */
    @Override public final Bitmap createBitmap(int width, int height) {
        final BitmapPool pool = BitmapPool.getInstance();
        if (bitmap != null) {
            pool.recycle(bitmap);
        }
        bitmap = BitmapPool.getInstance().obtain(width, height);
        return bitmap;
    }

    @Override public final Paint.Align getAlignment() {
        return style.align;
    }

    @Override public final void setTextScale(float newScale) {
        this.textScale = newScale;
    }

    @Override public final void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public final void setFillColor(int color) {
        style.parameters.setFillColor(color);
    }

    /**
     * Position, alignment and size reset on resize and at the first size (textScale still 0).
     * lineSpacing is always updated, and it also acts as the minimum text size. Example: h = 1000
     * gives centre y 500, textScale 100 and lineSpacing 50.
     */
    public final void setViewSize(int w, int h, boolean isResize) {
        this.viewWidth = w;
        this.viewHeight = h;
        if (isResize || textScale == 0) {
            // Integer division centres the text; e.g. w = 1001 gives x 500.
            setPosition(w / 2, h / 2);
            style.align = Paint.Align.CENTER;
            textScale = h * 0.1f;
        }
        lineSpacing = h * 0.05f;
    }

    public final void setTypeface(Typeface typeface) {
        this.style.typeface = typeface;
    }

    public final void setText(String newText) {
        // Null is stored as an empty string so that hasText and split still work.
        text = (newText == null) ? "" : newText;
        // String.split drops trailing empty strings, so a trailing newline adds no blank line;
        // e.g. "a\nb\n" gives two lines.
        lines = text.split("\n");
    }

    @Override public final int getStrokeColor() {
        return style.parameters.strokeColor;
    }

    public final void setStrokeColor(int color) {
        this.style.parameters.setStrokeColor(color);
    }

    @Override public final float getStrokeWidth() {
        return style.parameters.strokeWidth;
    }

    @Override public final String[] getLines() {
        return lines;
    }

    @Override public final float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Returns the live object, not a copy: the renderer and ApplyTextClickListener move the text
     * by writing its fields.
     */
    @Override public final PointF getPosition() {
        return position;
    }

    @Override public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override public final int getFillColor() {
        return style.parameters.fillColor;
    }

    @Override public final float getTextScale() {
        return textScale;
    }

    @Override public final Typeface getTypeface() {
        return style.typeface;
    }

    @Override public final boolean hasText() {
        return text.length() > 0;
    }

    @Override public final int getViewWidth() {
        return viewWidth;
    }

    @Override public final int getViewHeight() {
        return viewHeight;
    }

    /**
     * A read-only view of the style's list; any changes must go through the style.
     */
    @Override public final List<ShadowLayer> getShadowLayers() {
        return Collections.unmodifiableList(style.parameters.shadowLayers);
    }

    @Override public final ShaderKey getPattern() {
        // pattern is only used when its presence flag is set
        return ((style.parameters.bitField0 & 0x800) == 0x800) ? style.parameters.brush : null;
    }
}
