package com.appspot.swisscodemonkeys.gallery.view;

import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;

import java.util.List;

/**
 * Display contract: the list of search entries, and a reload of the results.
 */
public interface GalleryView {
    void showItems(List<SearchEntry> items);
    void reload();
}
