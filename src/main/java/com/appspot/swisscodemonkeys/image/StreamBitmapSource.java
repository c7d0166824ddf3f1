/*
 * Decodes a bitmap from a freshly opened stream on every load call. BitmapDecoder needs this
 * because it loads twice, once for bounds and once for pixels. The stream is closed even when
 * decoding throws.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class StreamBitmapSource implements BitmapSource {
    private final Rect region;
    /**
     * Must be the decoder's own options object, so the bounds pass fills in the sizes the decoder
     * reads.
     */
    private final BitmapFactory.Options options;
    private final StreamSource source;
    
    public StreamBitmapSource(BitmapFactory.Options options, StreamSource source) {
        this.options = options;
        this.source = source;
        this.region = null;
    };

    @Override
    public final Bitmap load() throws FileNotFoundException {
        InputStream is = source.openStream();
        try {
            return BitmapFactory.decodeStream(is, region, options);
        } finally {
            BitmapDecoder.closeQuietly(is);
        }
    }
}
