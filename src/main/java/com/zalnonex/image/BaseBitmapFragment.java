package com.zalnonex.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Fragment working on the ImageStore image. It loads the image once its view exists and again on
 * every ImageStore.NEW_IMAGE_ACTION, until the view is destroyed.
 */
public abstract class BaseBitmapFragment extends Fragment {
    /** The loaded image; null until ImageStore holds one. */
    public Bitmap bitmap;

    private final BroadcastReceiver newImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBitmap();
        }
    };

    /**
     * Called with a loaded bitmap and the view in place.
     */
    protected abstract void onBitmapLoaded();

    private void loadBitmap() {
        Bitmap image = ImageStore.getInstance().getBitmap();
        if (image != null) {
            bitmap = image;
            onBitmapLoaded();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newImageReceiver,
                new IntentFilter(ImageStore.NEW_IMAGE_ACTION));
        loadBitmap();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newImageReceiver);
        super.onDestroyView();
    }
}
