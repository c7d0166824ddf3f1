/*
 * Switches the paint view to PAINT_COLOR mode and shows the hint_remove toast. onCreate wires it
 * to draw_image_button, and PAINT_COLOR is also the mode the screen starts in.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.effects.app.PaintMode;

final class PaintColorClickListener implements View.OnClickListener {
    final WaterReflectionActivity activity;

    PaintColorClickListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onClick(View view) {
        activity.paintView.setMode(PaintMode.PAINT_COLOR);
        Toast.makeText(this.activity, R.string.hint_remove, Toast.LENGTH_SHORT).show();
    }
}
