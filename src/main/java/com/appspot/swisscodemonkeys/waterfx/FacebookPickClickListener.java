/*
 * Opens FacebookPickImageActivity from the PickImage screen and records a "facebook" tracking
 * event. It launches with startActivity rather than for a result, so PickImage gets no request
 * code back from this launch.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.content.Intent;
import android.view.View;

import com.appspot.swisscodemonkeys.facebook.FacebookPickImageActivity;
import tracking.EventTracker;

final class FacebookPickClickListener implements View.OnClickListener {
    final PickImage pickImage;

    FacebookPickClickListener(PickImage image) {
        pickImage = image;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(pickImage, FacebookPickImageActivity.class);
        pickImage.startActivity(intent);
        EventTracker.track("facebook");
    }
}
