/*
 * Holds what a photo viewer screen needs: the gallery item parsed from the launching intent's
 * "scm.GALLERY_ITEM" extra, the image URI from the intent data, the FlagView to draw into, and a
 * configured BitmapDecoder. Every field is set once in the constructor. PhotoLoadCallback reads
 * view, activity and viewer to report the load outcome.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cmn.DialogShower;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.FlagView;
import com.appspot.swisscodemonkeys.gallery.view.GalleryLoadingHelper;
import com.appspot.swisscodemonkeys.image.BitmapDecoder;
import com.google.protobuf.InvalidProtocolBufferException;

public class PhotoViewerController {

    @SuppressWarnings("unused")
    private static final String TAG = PhotoViewerController.class.getSimpleName();

    public final Activity activity;
    final GalleryLoadingHelper view;

    public final GalleryItem item;

    public final FlagView viewer;

    public final Uri uri;

    public final BitmapDecoder imageLoader;

    public PhotoViewerController(DialogShower dialogShower, FlagView viewer) {
        this.activity = dialogShower.getActivity();
        this.view = new GalleryLoadingHelper(dialogShower);
        // activity must already be assigned here, because readItemFromIntent reads the activity's
        // intent.
        this.item = readItemFromIntent();
        this.viewer = viewer;
        this.uri = activity.getIntent().getData();

        BitmapDecoder dec = new BitmapDecoder();
        BitmapFactory.Options decodeOptions = BitmapDecoder.createDecodeOptions();
        // RGB_565 stores two bytes per pixel instead of four, and purgeable, shareable input
        // further lowers the memory held by the decoded photo.
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        dec.options = decodeOptions;

        dec.boundsWidth = 800;
        dec.boundsHeight = 800;
        dec.minWidth = 200;
        dec.minHeight = 200;

        this.imageLoader = dec;
    }

    private GalleryItem readItemFromIntent() {
        try {
            return GalleryItem.parseFrom(activity.getIntent().getByteArrayExtra("scm.GALLERY_ITEM"));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException("Should never happen: " + e.getMessage(), e);
        }
    }

}
