/*
 * On any broadcast it receives, this receiver asks its fragment to load the document again.
 */
package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewImageReceiver extends BroadcastReceiver {
    final BaseImageFragment fragment;

    NewImageReceiver(BaseImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; only the arrival of the broadcast matters.
        BaseImageFragment.loadDocument(fragment);
    }
}
