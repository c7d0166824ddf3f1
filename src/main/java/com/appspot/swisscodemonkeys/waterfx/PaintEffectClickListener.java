/*
 * Switches the paint view to PAINT_EFFECT mode and shows the hint_paint toast. onCreate attaches
 * it to draw_water_button, the counterpart of PaintColorClickListener.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.effects.app.PaintMode;

final class PaintEffectClickListener implements View.OnClickListener {
    final WaterReflectionActivity activity;

    PaintEffectClickListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onClick(View view) {
        activity.paintView.setMode(PaintMode.PAINT_EFFECT);
        Toast.makeText(activity, R.string.hint_paint, Toast.LENGTH_SHORT).show();
    }
}
