/*
 * Applies a tapped swatch color to the reflection. It stores the color on the activity, gives the
 * effect a darkened copy together with the color itself, and redraws.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.view.View;
import android.widget.AdapterView;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final WaterReflectionActivity activity;

    final int[] colors;

    ColorItemClickListener(WaterReflectionActivity waterReflectionActivity, int[] colorValues) {
        activity = waterReflectionActivity;
        colors = colorValues;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same colors array the swatch views were built from, so swatch i
        // maps to colors[i].
        int selectedColor = colors[position];
        activity.color = selectedColor;
        int c = ImageEffects.darkenColor(selectedColor);
        activity.effect.setColors(c, selectedColor);
        activity.applyEffect();
    }
}
