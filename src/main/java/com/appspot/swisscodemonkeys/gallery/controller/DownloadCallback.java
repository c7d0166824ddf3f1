/*
 * Completion callback for one gallery download: it receives the outcome as a Throwable, where null
 * means success, and passes the item or the error back to its owning handler.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import cmn.ErrorHandler;
import cmn.DialogUtils;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;

final class DownloadCallback implements ErrorHandler {

    final DownloadResultHandler owner;

    final GalleryItem item;

    DownloadCallback(DownloadResultHandler owner, GalleryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override public final void onResult(Object result) {
        Throwable error = (Throwable) result;
        // The progress dialog is dismissed before branching, so it closes on both success and
        // failure.
        DialogUtils.dismiss(owner.view.progressDialog);
        if (error != null) {
            owner.onError(error);
        } else {
            owner.handleItem(item);
        }
    }
}
