/*
 * Routes local broadcasts to a TextLayerEditFragment. A typeface pick goes to applyTypeface and a
 * colour pick goes to applyColor, each with the fragment and the whole intent. Any other action is
 * ignored.
 */
package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import colorpicker.ColorPickerDialogFragment;

import com.zalnonex.image.textoverlay.TypefaceDialog;

final class TextLayerBroadcastReceiver extends BroadcastReceiver {
    final TextLayerEditFragment fragment;

    TextLayerBroadcastReceiver(TextLayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which then matches neither branch.
        if (TextUtils.equals(action, TypefaceDialog.ACTION_NEW_TYPEFACE)) {
            TextLayerEditFragment.applyTypeface(this.fragment, intent);
        } else if (TextUtils.equals(action, ColorPickerDialogFragment.ACTION_COLOR_PICKED)) {
            TextLayerEditFragment.applyColor(this.fragment, intent);
        }
    }
}
