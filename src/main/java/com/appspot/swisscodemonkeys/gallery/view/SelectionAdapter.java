/*
 * Drawer list adapter over plain strings, using the platform single-line row layout, that shades
 * whichever position the SelectionState reports as selected.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.appspot.swisscodemonkeys.gallery.controller.SelectionState;

public final class SelectionAdapter extends ArrayAdapter<String>{
    private final SelectionState selection;
    
    public SelectionAdapter(final Context context, final SelectionState selection) {
        super(context, android.R.layout.simple_list_item_1 );
        
        this.selection = selection;
    }
    
    @Override public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // Every row's background is set each time, so a recycled view loses earlier shading; the
        // selected row gets black at alpha 64 of 255, about 25 percent.
        view.setBackgroundColor(this.selection.isSelected(position) ? Color.argb(64, 0, 0, 0) : Color.TRANSPARENT);
        return view;
    }
}
