/*
 * Keeps the action-bar home icon in step with the gallery drawer. It shows the open icon when the
 * drawer opens and the closed icon, the same one set in onCreate, when it closes.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.appspot.swisscodemonkeys.R;

final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    
    final DefaultGalleryActivity activity;
    
    DrawerStateListener(DefaultGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_open);
    }
    @Override
    public final void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_closed);
    }
}
