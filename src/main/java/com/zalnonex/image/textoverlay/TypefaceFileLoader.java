/*
 * Turns a font file into a Typeface, records it weakly in the cache under its key and passes it
 * on. A null file, which marks a failed download or write, passes null on and leaves the cache
 * untouched.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Typeface;

import cmn.ErrorHandler;

import com.zalnonex.image.options.FontKey;

import java.io.File;
import java.lang.ref.WeakReference;

final class TypefaceFileLoader implements ErrorHandler {
    final TypefaceCache cache;
    final ErrorHandler callback;
    final FontKey key;

    TypefaceFileLoader(TypefaceCache cache, ErrorHandler errorHandler, FontKey fontKey) {
        this.cache = cache;
        this.callback = errorHandler;
        this.key = fontKey;
    }

    @Override
    public final void onResult(Object result) {
        File file = (File) result;
        if (file == null) {
            this.callback.onResult(null);
            return;
        }
        Typeface typeface = Typeface.createFromFile(file);
        this.cache.typefaces.put(this.key, new WeakReference<>(typeface));
        this.callback.onResult(typeface);
    }
}
