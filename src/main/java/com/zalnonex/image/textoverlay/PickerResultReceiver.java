/*
 * Routes broadcast results from the typeface and colour dialogs back to the fragment. It picks the
 * fragment's static handler by the intent's action.
 */
package com.zalnonex.image.textoverlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import colorpicker.ColorPickerDialogFragment;

final class PickerResultReceiver extends BroadcastReceiver {
    final TextOverlayFragment fragment;

    PickerResultReceiver(TextOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // TextUtils.equals tolerates a null action, and intents with any other action are ignored.
        if (TextUtils.equals(action, TypefaceDialog.ACTION_NEW_TYPEFACE)) {
            TextOverlayFragment.handleTypefaceChange(fragment, intent);
        } else if (TextUtils.equals(action, ColorPickerDialogFragment.ACTION_COLOR_PICKED)) {
            TextOverlayFragment.handleColorChange(fragment, intent);
        }
    }
}
