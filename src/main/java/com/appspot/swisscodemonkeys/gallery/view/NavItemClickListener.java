/*
 * Forwards a tap on a drawer row to selectNavItem with the row position, which selects that
 * category, refreshes the highlight and closes the drawer.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;
import android.widget.AdapterView;

final class NavItemClickListener implements AdapterView.OnItemClickListener {
    
    final DefaultGalleryActivity activity;
    
    NavItemClickListener(DefaultGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.selectNavItem(position);
    }
}
