/*
 * Dialog button handler that closes the WaterReflectionActivity. onResume attaches it to the OK
 * button of the select-new-image prompt.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final WaterReflectionActivity activity;

    FinishOnClickListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
