package com.appspot.swisscodemonkeys.gallery.controller;

import android.content.Intent;

/**
 * What the gallery screen asks of its controller: pages of results, the selected category, item
 * clicks and the intents that start a search.
 */
public interface GalleryPresenter extends SearchSource, SelectionState, GalleryListener {

    void selectCategory(int index);

    String getQuery();

    void handleIntent(Intent intent);

}
