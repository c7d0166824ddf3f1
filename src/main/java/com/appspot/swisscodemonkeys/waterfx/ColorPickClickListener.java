/*
 * Opens a color picker dialog preset to the activity's current color, and attaches a
 * ColorSelectListener that applies the color the user picks.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;

import colorpicker.ColorPickerDialog;

final class ColorPickClickListener implements View.OnClickListener {
    final WaterReflectionActivity activity;

    ColorPickClickListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onClick(View view) {
        ColorPickerDialog dialog = new ColorPickerDialog(activity, activity.color);
        dialog.show();
        // The listener is attached after show(), and it keeps this object so it can reach the
        // activity.
        dialog.listener = new ColorSelectListener(this);
    }
}
