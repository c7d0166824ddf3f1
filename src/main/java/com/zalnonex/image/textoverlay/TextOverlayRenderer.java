/*
 * Draws the overlay text and keeps it inside the image. render builds the preview: it picks a
 * scale that fits the model's view size into the available space, never enlarging. It reuses or
 * recreates the model's bitmap at that size and repaints either the whole background or only the
 * old text box. It then calls draw and passes the bitmap to the ImageTarget. draw measures the
 * lines, shrinks the size and shifts the position until the padded box fits the view, and writes
 * both back to the model before painting each line. bounds, scale and dragOffset are shared with
 * the touch handler.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.zalnonex.image.options.ShadowLayer;

import java.util.List;

public class TextOverlayRenderer {
    private static final String TAG = TextOverlayRenderer.class.getSimpleName();
    private final BitmapPool imageUtil = BitmapPool.getInstance();
    /**
     * sourceRect spans the whole view in model pixels and destRect spans the scaled preview; the
     * left and top of both stay 0.
     */
    private final Rect sourceRect = new Rect(), destRect = new Rect();
    /**
     * Padded text box from the last updateBounds; a partial render erases this old box before draw
     * recomputes it.
     */
    final Rect bounds = new Rect(); // in original coords
    public final RectF scaledBounds = new RectF(); // in screen coords
    private final Paint bitmapPaint = new Paint(), clearPaint = new Paint(), shadowPaint = new Paint();
    private final TextPaint fillPaint = new TextPaint(), strokePaint = new TextPaint();
    private final Path textPath = new Path();
    private final Matrix shaderMatrix = new Matrix();
    private final ImageTarget imageTarget;
    final TextOverlaySource model;
    private int maxWidth, maxHeight;
    /**
     * Image drawn behind the text; when it is null the preview holds only the text over
     * transparent pixels.
     */
    Bitmap backgroundBitmap;
    /**
     * Preview-to-model factor, at most 1; touch coordinates are divided by it.
     */
    float scale = 1;
    /**
     * Offset from the touch point to the text position during a drag; null means no drag, and
     * pinch scaling clears it.
     */
    PointF dragOffset;


    public TextOverlayRenderer(TextOverlaySource model, ImageTarget target) {
        this.model = model;
        this.imageTarget = target;
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
    }

    private void updateBounds(float textWidth) {
        final PointF position = model.getPosition();
        final float padding = 20f + strokePaint.getStrokeWidth();
        float translationX = 0;
        if (strokePaint.getTextAlign() == Paint.Align.CENTER) {
            translationX = textWidth / 2;
        } else if (strokePaint.getTextAlign() == Paint.Align.RIGHT) {
            translationX = textWidth;
        }
        bounds.left = (int) (position.x - translationX - padding);
        bounds.right = (int) (position.x + textWidth - translationX + padding);
        bounds.top = (int) (position.y + strokePaint.ascent() - padding);
        bounds.bottom =
        (int) (position.y + strokePaint.descent() + getLineHeight() * (model
                .getLines().length - 1) + padding);
        scaledBounds.left = bounds.left * scale;
        scaledBounds.right = bounds.right * scale;
        scaledBounds.top = bounds.top * scale;
        scaledBounds.bottom = bounds.bottom * scale;
    }

    private void applyTextSize(float size) {
        fillPaint.setTextSize(size);
        strokePaint.setTextSize(size);
        // The outline width scales with the text size, using the model's fraction.
        strokePaint.setStrokeWidth(model.getStrokeWidth() * size);
    }

    /**
     * Depends on the paint's current size, which is the model size while draw fits the text and
     * the model size times the scale while it paints.
     */
    final float getLineHeight() {
        return strokePaint.descent() - strokePaint.ascent();
    }

    /**
     * Squares the gesture factor and uses lineSpacing as the floor. Example: size 100, spacing 50
     * and factor 0.5 give 25, which is raised to 50. Any drag in progress is dropped, and nothing
     * changes when there is no text.
     */
    public final void scaleText(float scaling) {
        dragOffset = null;
        if (model.hasText()) {
            model.setTextScale(Math.max(model.getLineSpacing(), model
                    .getTextScale() * scaling * scaling));
            render(false);
        }
    }

    public final void setSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        render(true);
    }

    public final void render(boolean fullExtents) {
        // Until setSize provides a non-zero area there is nothing to draw into.
        if (maxWidth == 0 || maxHeight == 0) {
            return; // not the right time to render...
        }
        final int viewWidth = model.getViewWidth();
        final int viewHeight = model.getViewHeight();
        // Example: a 2000x1000 view in 1000x1000 of space gives scale min(0.5, 1) = 0.5 and a
        // 1000x500 preview.
        scale = Math.min(1, Math.min((float) maxWidth / viewWidth, (float) maxHeight / viewHeight));

        sourceRect.right = model.getViewWidth();
        sourceRect.bottom = model.getViewHeight();
        destRect.right = Math.round(model.getViewWidth() * scale);
        destRect.bottom = Math.round(model.getViewHeight() * scale);

        Bitmap bitmap = model.getBitmap();
        final boolean needToCreateNewBitmap =
        (bitmap == null || bitmap.getWidth() != destRect.right || bitmap
                .getHeight() != destRect.bottom);
        if (needToCreateNewBitmap) {
            bitmap = model.createBitmap(destRect.right, destRect.bottom);
            // A freshly created bitmap has no earlier content, so it needs a full repaint.
            fullExtents = true;
        }
        final Canvas canvas = imageUtil.getCanvas(bitmap);
        if (fullExtents) {
            // CLEAR mode wipes the bitmap to transparent before the background is scaled in.
            canvas.drawPaint(clearPaint);
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, sourceRect, destRect, bitmapPaint);
            }
        } else {
            // Wipes only the text's previous preview box and restores that part of the background,
            // because draw may move or resize the text.
            canvas.drawRect(scaledBounds, clearPaint);
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, bounds, scaledBounds, bitmapPaint);
            }
        }
        draw(canvas, scale);
        // Bounds are null when the model has no text.
        imageTarget.setImage(
                bitmap,
                model.hasText() ? scaledBounds : null
        );
    }

    /**
     * Used for both the preview and the full-size export (scale 1). Fitting and nudging work in
     * model pixels at the model's text size; only the painting multiplies by scale.
     */
    public final void draw(Canvas canvas, float scale) {
        fillPaint.setColor(model.getFillColor());
        fillPaint.setTextAlign(model.getAlignment());
        fillPaint.setTypeface(model.getTypeface());
        strokePaint.setColor(model.getStrokeColor());
        strokePaint.setTextAlign(model.getAlignment());
        strokePaint.setTypeface(model.getTypeface());
        applyTextSize(model.getTextScale());
        boolean needToScale = true;
        float max;
        int viewWidth, viewHeight;
        // Measures the widest line and rebuilds the bounds. If the padded box is larger than the
        // view, the size shrinks by the ratio: a 1250-wide box in a 1000-wide view gives 0.8, so
        // size 100 becomes 80, and the loop measures again. Once the size reaches the lineSpacing
        // floor, the next pass only measures and then stops.
        while (true) {
            max = 0;
            for (String line : model.getLines()) {
                max = Math.max(max, strokePaint.measureText(line));
            }
            updateBounds(max);
            viewWidth = model.getViewWidth();
            viewHeight = model.getViewHeight();
            if (!needToScale) {
                break;
            }
            // ensure text inside view extents
            float requiredScale =
            Math.min((float) viewWidth / (bounds.right - bounds.left), (float) viewHeight /
                                                                       (bounds.bottom -
                                                                        bounds.top));
            // The negated test also ends the loop on a NaN ratio.
            if (!(requiredScale < 1)) {
                break;
            }
            final int newSize = (int) (requiredScale * model.getTextScale());
            model.setTextScale(Math.max(model.getLineSpacing(), newSize));
            applyTextSize(model.getTextScale());
            needToScale = newSize > model.getLineSpacing();
        }
        // Each nudge shifts the shared position so the box lies inside the view. Left and top are
        // checked last, so they win when the box is larger than the view.
        final PointF position = model.getPosition();
        if (bounds.right > viewWidth) {
            position.x -= bounds.right - viewWidth;
            updateBounds(max);
        }
        if (bounds.left < 0) {
            position.x -= bounds.left;
            updateBounds(max);
        }
        if (bounds.bottom > viewHeight) {
            position.y -= bounds.bottom - viewHeight;
            updateBounds(max);
        }
        if (bounds.top < 0) {
            position.y -= bounds.top;
            updateBounds(max);
        }
        // Switches the paints to preview size for the painting pass.
        applyTextSize(model.getTextScale() * scale);
        int advanceY = 0;
        final float x = model.getPosition().x * scale;
        final float y = model.getPosition().y * scale;
        // Lines are spaced by the line height at preview size, and the running offset is truncated
        // to int.
        final float lineHeight = getLineHeight();
        for (String line : model.getLines()) {
            float adjustedY = y + advanceY;
            textPath.reset();
            fillPaint.getTextPath(line, 0, line.length(), x, adjustedY, textPath);
            // Shadow alpha follows the fill alpha but is capped at 254.
            int shadowAlpha = Color.alpha(model.getFillColor());
            if (shadowAlpha == 255) {
                shadowAlpha = 254;
            }
            final List<ShadowLayer> shadows = model.getShadowLayers();
            // Each shadow layer is a path drawn with a transparent paint colour, so only the
            // shadow shows. radius, dx and dy are multipliers of the text size for blur radius and
            // offset. The low 24 bits of color give the shadow RGB.
            for (int i = shadows.size() - 1; i >= 0; i--) {
                ShadowLayer layer = shadows.get(i);
                shadowPaint.setColor(0);
                final int color =
                (shadowAlpha << 24) | (layer.color & 0xffffff);
                // Android removes a shadow layer whose radius is 0, so the blur radius is kept at
                // 0.01 or more.
                shadowPaint.setShadowLayer(
                        Math.max(0.01f, layer.radius * model.getTextScale() * scale),
                        layer.dx * model.getTextScale() * scale,
                        layer.dy * model.getTextScale() * scale,
                        color
                );
                canvas.drawPath(textPath, shadowPaint);
            }
            // The outline is drawn before the fill, so the fill covers the inner half of the
            // stroke.
            if (model.getStrokeWidth() > 0) {
                canvas.drawPath(textPath, strokePaint);
            }
            // A pattern's cached bitmap is scaled so that one tile is as tall as the text size;
            // e.g. size 60 with a 120-pixel tile gives a shader scale of 0.5. The matrix
            // translates by the line origin before scaling. LightingColorFilter multiplies the
            // pattern's RGB by the fill colour.
            if (model.getPattern() != null) {
                final Shader shader =
                ShaderCache.getInstance().shaders.get(model.getPattern());
                final float desiredHeight = fillPaint.getTextSize();
                final float actualHeight =
                ShaderCache.getInstance().bitmaps.get(model.getPattern()).getHeight();
                final float shaderScale = desiredHeight / actualHeight;
                shaderMatrix.setScale(shaderScale, shaderScale);
                shaderMatrix.preTranslate(x, adjustedY);
                shader.setLocalMatrix(shaderMatrix);
                fillPaint.setShader(shader);
                final ColorFilter colorFilter =
                new LightingColorFilter(model.getFillColor(), 0);
                fillPaint.setColorFilter(colorFilter);
            } else {
                // The paint is reused, so shader and filter are reset to keep an earlier pattern
                // from carrying over.
                fillPaint.setShader(null);
                fillPaint.setColorFilter(null);
            }
            canvas.drawPath(textPath, fillPaint);
            advanceY = (int) (advanceY + lineHeight);
        }
    }
}
