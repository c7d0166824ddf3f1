/*
 * Shared base for gallery click handlers: the constructor takes the Activity from the DialogShower
 * and builds a GalleryLoadingHelper on it, so subclasses can show progress and errors and finish
 * the activity.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.app.Activity;
import android.content.Intent;

import cmn.DialogShower;

import com.appspot.swisscodemonkeys.gallery.view.GalleryLoadingHelper;

public abstract class BaseGalleryHandler implements GalleryListener {

    protected final Activity activity;

    protected final GalleryLoadingHelper view;

    public BaseGalleryHandler(DialogShower dialogShower) {
        super();
        this.activity = dialogShower.getActivity();
        this.view = new GalleryLoadingHelper(dialogShower);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Do nothing in default implementation
    }

}
