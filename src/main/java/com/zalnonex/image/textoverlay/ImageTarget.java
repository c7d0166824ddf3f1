/*
 * Receives each rendered preview bitmap together with the on-screen text bounds, which are null
 * when there is no text.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface ImageTarget {
    void setImage(Bitmap bitmap, RectF scaledBounds);
}
