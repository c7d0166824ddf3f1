/*
 * On item click, a progress dialog is shown, the item's URL is resolved, and a DownloadTask copies
 * the URL into a fixed "download" file in the external cache directory. DownloadCallback then
 * calls handleItem or onError. By default handleItem hands the file URI and the serialized item
 * back to the caller through setResult and finishes the activity. Subclasses change that last step
 * by overriding handleItem and getResultUri.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cmn.DialogShower;

import com.appspot.swisscodemonkeys.gallery.data.AppContextHolder;
import com.appspot.swisscodemonkeys.gallery.data.DownloadTask;
import com.appspot.swisscodemonkeys.gallery.data.StreamCopier;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.google.protobuf.ByteString;

import java.io.File;

public class DownloadResultHandler extends BaseGalleryHandler {

    @SuppressWarnings("unused")
    private static final String TAG = DownloadResultHandler.class.getSimpleName();

    protected final StreamCopier loader = new StreamCopier();

    /**
     * Both files are fixed at construction, so every download from this handler targets the same
     * path.
     */
    protected final File cacheDir;

    protected final File downloadFile;

    public DownloadResultHandler(DialogShower dialogShower) {
        super(dialogShower);
        AppContextHolder context = new AppContextHolder(activity);
        File cacheDir;
        // From API level 8 on, the platform's external cache directory is used. Older releases
        // build a per-package directory under external storage by hand and create it with mkdirs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            cacheDir = context.appContext.getExternalCacheDir();
        } else {
            // Use a poor man's implementation of Context.getExternalCacheDir()
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data/" + context.appContext.getPackageName() + "/");
            cacheDir.mkdirs();
        }
        this.cacheDir = cacheDir;
        downloadFile = new File(cacheDir, "download");
    }

    protected Uri getResultUri() {
        return Uri.fromFile(downloadFile);
    }

    @Override
    public final void onItemClicked(GalleryItem item) {
        view.dialogShower.showDialog(view.progressDialog);
        // The URL is held either as a String or as a not yet decoded ByteString
        Object urlRef = item.url;
        String url;
        if (urlRef instanceof String) {
            url = (String) urlRef;
        } else {
            ByteString bytes = (ByteString) urlRef;
            url = bytes.toStringUtf8();
            // The decoded string is cached back into the item only when the bytes are valid UTF-8.
            // An invalid sequence is decoded again on every click.
            if (bytes.isValidUtf8()) {
                item.url = url;
            }
        }
        new DownloadTask(loader, url, downloadFile, new DownloadCallback(this, item)).execute(new Void[]{null});
    }

    protected void handleItem(GalleryItem item) {
        finishWithItem(item);
    }

    protected final void onError(Throwable error) {
        view.showError(error);
    }

    /**
     * The URI from getResultUri becomes the intent data and the item's protobuf bytes go under
     * "extra_gallery_item"; the activity then closes with RESULT_OK.
     */
    protected final void finishWithItem(GalleryItem item) {
        Intent intent = new Intent();
        intent.setData(getResultUri());
        intent.putExtra("extra_gallery_item", item.toByteArray());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
