/*
 * Adds a review step after the download. handleItem opens DefaultFlagActivity with the item bytes
 * and the downloaded file instead of finishing. onActivityResult, on a non-cancelled result for
 * this handler's request code, parses the returned item and finishes through finishWithItem.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cmn.DialogShower;
import cmn.RequestCodes;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.view.DefaultFlagActivity;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

public class FlagResultHandler extends DownloadResultHandler {

    @SuppressWarnings("unused")
    private static final String TAG = FlagResultHandler.class.getSimpleName();

    public static final int REQUEST_CODE = RequestCodes.next();

    protected final File resultFile;

    public FlagResultHandler(DialogShower dialogShower) {
        super(dialogShower);
        this.resultFile = new File(cacheDir, "result");
    }

    @Override
    protected final Uri getResultUri() {
        // The download is moved to a separate "result" file when the result is built, so a later
        // download into the "download" path does not write over the file handed to the caller.
        downloadFile.renameTo(resultFile);
        return Uri.fromFile(resultFile);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_CANCELED counts as accepted. A returned item that cannot be
        // parsed is rethrown as IllegalStateException.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            try {
                GalleryItem item = GalleryItem.parseFrom(intent.getByteArrayExtra("scm.GALLERY_ITEM"));
                super.finishWithItem(item);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected final void handleItem(GalleryItem item) {
        Intent intent = new Intent(activity, DefaultFlagActivity.class);
        intent.putExtra("scm.GALLERY_ITEM", item.toByteArray());
        intent.setData(Uri.fromFile(downloadFile));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

}
