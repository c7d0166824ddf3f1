/*
 * Applies a color from the picker dialog the same way a swatch tap does. It stores the color, sets
 * the effect's colors to a darkened version plus the picked color, then redraws.
 */
package com.appspot.swisscodemonkeys.waterfx;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import colorpicker.ColorPickerListener;

final class ColorSelectListener implements ColorPickerListener {
    final ColorPickClickListener clickListener;

    ColorSelectListener(ColorPickClickListener colorPickClickListener) {
        clickListener = colorPickClickListener;
    }

    @Override
    public final void onColorPicked(int pickedColor) {
        WaterReflectionActivity activity = clickListener.activity;
        activity.color = pickedColor;
        int i = ImageEffects.darkenColor(pickedColor);
        activity.effect.setColors(i, pickedColor);
        activity.applyEffect();
    }
}
