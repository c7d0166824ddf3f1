/*
 * A lazily created, process-wide holder of two maps keyed by ShaderKey: one holds shaders and the
 * other holds bitmaps.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;

import com.zalnonex.image.options.ShaderKey;

import java.util.HashMap;
import java.util.Map;

public class ShaderCache {
    private static final String TAG = ShaderCache.class.getSimpleName();
    private static ShaderCache instance;
    Map<ShaderKey, BitmapShader> shaders;
    Map<ShaderKey, Bitmap> bitmaps;

    /**
     * Synchronized so that concurrent first calls build only one instance; the HashMaps themselves
     * have no locking.
     */
    public static synchronized ShaderCache getInstance() {
        if (instance == null) {
            instance = new ShaderCache();
            instance.shaders = new HashMap<>();
            instance.bitmaps = new HashMap<>();
        }
        return instance;
    }
}
