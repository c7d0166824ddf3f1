/*
 * Maps the level slider to the effect's crop percent. The value is updated on every move, but the
 * effect is redrawn only when the finger is lifted.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.widget.SeekBar;

final class LevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WaterReflectionActivity activity;

    LevelSeekBarListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is copied unscaled. onCreate sets both the bar and cropPercent to 33, so the
        // two start in step.
        activity.effect.cropPercent = progress;
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.applyEffect();
    }
}
