/*
 * Click handler that asks the GalleryGridAdapter it was built with to refresh on every click; the
 * clicked view itself is not used.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    
    final GalleryGridAdapter adapter;
    
    RetryClickListener(GalleryGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        // Loads the page that failed again.
        adapter.refresh();
    }
}
