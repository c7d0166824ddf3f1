/*
 * Supplies a list of SearchEntry values when asked.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;

import java.util.List;

public interface ItemListSource {
    List<SearchEntry> listItems();
}
