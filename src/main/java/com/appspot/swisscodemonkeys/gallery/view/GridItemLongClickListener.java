/*
 * Consumes every long press on the grid and does nothing else; returning true keeps the press from
 * also being delivered as an ordinary click.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final DefaultGalleryActivity activity;
    
    GridItemLongClickListener(DefaultGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return true;
    }
}
