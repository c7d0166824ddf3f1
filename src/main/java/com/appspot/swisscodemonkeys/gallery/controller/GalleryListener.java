/*
 * Receives gallery item clicks and forwarded activity results, so a handler can run a download or
 * a sub-activity.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;

public interface GalleryListener {

    void onItemClicked(GalleryItem item);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

}
