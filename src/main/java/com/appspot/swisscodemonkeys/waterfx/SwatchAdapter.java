/*
 * Hands a fixed array of prebuilt swatch views to the gallery. getView returns the stored view for
 * the position and ignores convertView, so views are never recycled or recreated. An item's id
 * equals its position.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class SwatchAdapter extends BaseAdapter {
    final WaterReflectionActivity activity;

    final View[] views;

    SwatchAdapter(WaterReflectionActivity waterReflectionActivity, View[] views) {
        activity = waterReflectionActivity;
        this.views = views;
    }

    public final int getCount() {
        return views.length;
    }

    public final Object getItem(int position) {
        return views[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return views[position];
    }
}
