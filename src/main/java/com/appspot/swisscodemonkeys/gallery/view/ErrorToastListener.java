/*
 * Reports a failed page load by showing a long toast with the gallery load error text on the
 * activity it is given. GalleryGridAdapter installs it as its error listener.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.R;

import scm.paging.ErrorListener;

final class ErrorToastListener implements ErrorListener {
    final GalleryGridAdapter adapter;
    
    ErrorToastListener(GalleryGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onError(Activity activity) {
        Toast.makeText(activity, R.string.gallery_load_error, Toast.LENGTH_LONG).show();
    }
}
