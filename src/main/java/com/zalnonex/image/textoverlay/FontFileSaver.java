package com.zalnonex.image.textoverlay;

import cmn.DownloadResult;
import cmn.ErrorHandler;

import java.io.File;

/**
 * Download callback that writes the font bytes to the cache file and passes the file on, or null
 * if the download brought no data or writing fails.
 */
final class FontFileSaver implements ErrorHandler {
    final TypefaceCache cache;
    final File file;
    final ErrorHandler callback;

    FontFileSaver(TypefaceCache cache, File file, ErrorHandler callback) {
        this.cache = cache;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        DownloadResult download = (DownloadResult) result;
        if (download.data != null) {
            boolean wrote = TypefaceCache.writeBytes(download.data, this.file);
            if (wrote) {
                this.callback.onResult(this.file);
                return;
            }
        }
        this.callback.onResult(null);
    }
}
