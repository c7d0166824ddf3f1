package com.zalnonex.image.layer;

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
     * Reads are synchronized on the single shared instance.
     */
    public final synchronized LayerDocument getImage() {
        return currentImage;
    }
}
