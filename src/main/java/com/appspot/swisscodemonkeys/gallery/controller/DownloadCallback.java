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

    /**
     * The result is either null, meaning the download succeeded, or the Throwable that stopped it;
     * the dialog is dismissed first in both cases.
     */
    @Override public final void onResult(Object e) {
        Throwable result = (Throwable) e;
        DialogUtils.dismiss(owner.view.progressDialog);
        if (result != null) {
            owner.onError(result);
        } else {
            owner.handleItem(item);
        }
    }
}
