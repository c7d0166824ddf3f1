/*
 * Registered as the swatch gallery's selection listener. Both callbacks are empty, so moving the
 * selection changes nothing and a color is applied only by ColorItemClickListener.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final WaterReflectionActivity activity;

    GallerySelectionListener(WaterReflectionActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
