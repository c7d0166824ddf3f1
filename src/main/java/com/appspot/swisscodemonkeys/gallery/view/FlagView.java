package com.appspot.swisscodemonkeys.gallery.view;

import android.graphics.Bitmap;

/**
 * The photo preview: the photo and its attribution.
 */
public interface FlagView {
    void showImage(Bitmap bitmap);
    void showAttribution(String title, String sourceName, String url);
}
