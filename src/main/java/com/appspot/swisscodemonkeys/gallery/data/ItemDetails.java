/*
 * Carries the optional attribution and licensing details that ImpressionLogger copies into a log
 * event; null in any field means not known. The no-argument constructor leaves all five fields
 * null for the caller to fill. The GalleryItem constructor reads the author and source label from
 * the item's stored field values.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import com.appspot.swisscodemonkeys.gallery.proto.FlagType;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.google.protobuf.ByteString;

public final class ItemDetails {
    public String author;
    public String sourceLabel;
    public Boolean allowCommercial;
    public Boolean allowDerivatives;
    public FlagType flagType;
    
    public ItemDetails() {
    }
    
    // String fields may still hold raw bytes; decode them and cache the string when it is valid UTF-8.
    public ItemDetails(final GalleryItem galleryItem) {
        // This constructor fills only author and source label; allowCommercial, allowDerivatives
        // and flagType stay null.
        String author;
        if (galleryItem.hasAuthor()) {
            final Object authorRef = galleryItem.author;
            if (authorRef instanceof String) {
                author = (String) authorRef;
            }
            else {
                final ByteString bytes = (ByteString) authorRef;
                author = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    // For invalid UTF-8 the decoded text is not cached, so each later read decodes
                    // the bytes again and again gets text with replacement characters.
                    galleryItem.author = author;
                }
            }
        }
        else {
            // A missing author stays null here, and ImpressionLogger then leaves the event's
            // author unset.
            author = null;
        }
        this.author = author;
        String sourceLabel;
        if (galleryItem.hasSourceLabel()) {
            final Object sourceLabelRef = galleryItem.sourceLabel;
            if (sourceLabelRef instanceof String) {
                sourceLabel = (String) sourceLabelRef;
            }
            else {
                final ByteString bytes = (ByteString) sourceLabelRef;
                sourceLabel = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    galleryItem.sourceLabel = sourceLabel;
                }
            }
        }
        else {
            // A missing source label stays null in the same way.
            sourceLabel = null;
        }
        this.sourceLabel = sourceLabel;
    }
}
