/*
 * Receives a typeface loaded for a FontKey and sets it on a TextStyle. A null result, which
 * TypefaceCache's loaders pass on a failure, leaves the current typeface in place.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Typeface;

import cmn.ErrorHandler;

import com.zalnonex.image.options.FontKey;

final class TextStyleTypefaceCallback implements ErrorHandler {
    final TextStyle style;
    final FontKey key;

    TextStyleTypefaceCallback(TextStyle textStyle, FontKey fontKey) {
        this.style = textStyle;
        this.key = fontKey;
    }

    @Override
    public final void onResult(Object result) {
        Typeface typeface = (Typeface) result;
        // Ignore fonts that arrive after the style switched to another font.
        if (typeface != null && this.key.equals(this.style.parameters.fontKey)) {
            this.style.typeface = typeface;
        }
    }
}
