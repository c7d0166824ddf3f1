package com.appspot.swisscodemonkeys.gallery.controller;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;

import scm.RequestException;
import scm.paging.PagedResult;

/**
 * A source of search results.
 */
public interface SearchSource {

    /**
     * Failures surface as RequestException; the result carries the items and whether more pages
     * follow.
     */
    PagedResult<GalleryItem> search() throws RequestException;

    void recordImpression(GalleryItem galleryItem);

    /**
     * Enable or disable tracking
     */
    void setTrackingEnabled(boolean trackingEnabled);

}
