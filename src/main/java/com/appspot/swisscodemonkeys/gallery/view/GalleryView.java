package com.appspot.swisscodemonkeys.gallery.view;

import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;

import java.util.List;

/**
 * Display contract: either a list of search entries or an error state.
 */
public interface GalleryView {
    void showItems(List<SearchEntry> items);
    void showError();
}
