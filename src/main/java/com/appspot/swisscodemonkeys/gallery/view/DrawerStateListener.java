package com.appspot.swisscodemonkeys.gallery.view;

import android.support.v4.widget.x;

import com.appspot.swisscodemonkeys.res.Drawables;

/**
 * Sets ic_drawer_open in one callback and ic_drawer_closed in the other.
 */
final class DrawerStateListener implements x {
    
    final DefaultGalleryActivity activity;
    
    DrawerStateListener(DefaultGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a() {
        activity.a_().a(Drawables.ic_drawer_open);
    }
    @Override
    public final void b() {
        activity.a_().a(Drawables.ic_drawer_closed);
    }
}
