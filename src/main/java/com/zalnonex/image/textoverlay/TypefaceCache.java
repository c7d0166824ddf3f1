/*
 * Loads downloadable fonts by FontKey through three levels: a map of weakly held typefaces, a font
 * file in the temp directory named from a hash of the URL, and a download. A download is saved by
 * FontFileSaver. The file is then turned into a typeface by TypefaceFileLoader, which also refills
 * the map. Failures reach the handler as null.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Typeface;

import cmn.ErrorHandler;
import cmn.FontDownloader;
import cmn.HashUtils;

import com.zalnonex.image.options.FontKey;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    private static final String TAG = TypefaceCache.class.getSimpleName();
    private static TypefaceCache instance;
    /**
     * Values are weak references, so an unused typeface can be collected and is then rebuilt from
     * its file.
     */
    Map<FontKey, WeakReference<Typeface>> typefaces;
    private FontDownloader downloader;
    private File cacheDir;

    public static synchronized TypefaceCache getInstance() {
        if (instance == null) {
            instance = new TypefaceCache();
            instance.typefaces = new HashMap<>();
            instance.downloader = new FontDownloader();
            // Android points java.io.tmpdir at the app's cache directory.
            instance.cacheDir = new File(System.getProperty("java.io.tmpdir"));
        }
        return instance;
    }

    /**
     * Returns true only if the write, the flush and the close all succeed.
     */
    static boolean writeBytes(byte[] result, File file) {
        boolean ok = false;
        // The resource form closes the file when writing fails too; closing twice does nothing.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(result);
            out.flush();
            out.close();
            ok = true;
        } catch (IOException e) {
            // Reported to the caller as a failed write.
        }
        return ok;
    }

    /**
     * On a map or file hit, the handler runs inside this lock; otherwise it runs when the
     * downloader reports back.
     */
    public final synchronized void loadTypeface(FontKey fontKey, ErrorHandler<Typeface> errorHandler) {
        WeakReference<Typeface> typefaceRef = this.typefaces.get(fontKey);
        if (typefaceRef != null) {
            Typeface typeface = typefaceRef.get();
            if (typeface != null) {
                errorHandler.onResult(typeface);
                return;
            }
        }
        ErrorHandler<File> fileCallback = new TypefaceFileLoader(this, errorHandler, fontKey);
        String pathSegment = "font-" + HashUtils.hash(fontKey.getUrl()) + ".ttf";
        File file = new File(this.cacheDir, pathSegment);
        // Use the cached font file if present, otherwise download it first.
        if (file.exists() && file.length() != 0) {
            fileCallback.onResult(file);
        } else {
            this.downloader.download(fontKey.getUrl(), new FontFileSaver(this, file, fileCallback));
        }
    }

}
