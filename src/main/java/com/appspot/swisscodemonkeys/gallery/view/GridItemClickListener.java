/*
 * Turns a tap on a grid cell into presenter.onItemClicked with the adapter's item at that
 * position, so the presenter decides what selecting an item does.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    
    final DefaultGalleryActivity activity;
    
    GridItemClickListener(DefaultGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.presenter.onItemClicked(activity.gridAdapter.getItemAt(position));
    }
}
