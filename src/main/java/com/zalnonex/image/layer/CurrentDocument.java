/*
 * Holds one process-wide document that screens share, behind synchronized accessors, and
 * broadcasts a local NEW_IMAGE_ACTION intent each time it is replaced.
 */
package com.zalnonex.image.layer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class CurrentDocument {

    public static final String NEW_IMAGE_ACTION = CurrentDocument.class.getName() + ".ACTION_NEW_IMAGE";

    private static final CurrentDocument INSTANCE = new CurrentDocument();

    public static CurrentDocument getInstance() {
        return INSTANCE;
    }

    private CurrentDocument() {
    }

    private LayerDocument currentImage;

    /**
     * Returns null until setImage has been called.
     */
    public final synchronized LayerDocument getImage() {
        return currentImage;
    }

    /**
     * Stores the document a caller hands in and tells the open fragments (NEW_IMAGE_ACTION).
     */
    public final synchronized void setImage(Context context, LayerDocument image) {
        // The field is assigned before the broadcast goes out, so a receiver that calls getImage
        // sees the new document.
        currentImage = image;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NEW_IMAGE_ACTION));
    }
}
