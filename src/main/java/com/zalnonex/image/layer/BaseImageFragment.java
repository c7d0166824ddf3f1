package com.zalnonex.image.layer;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Fragment showing the current LayerDocument. It loads the document once its view exists and again
 * on every NEW_IMAGE_ACTION, until the view is destroyed.
 */
public abstract class BaseImageFragment extends Fragment {
    LayerDocument document;

    LayerImageView imageView;

    private final NewImageReceiver newImageReceiver = new NewImageReceiver(this);

    /**
     * Called with a loaded document and the view in place.
     */
    protected abstract void updateImage();

    static void loadDocument(BaseImageFragment fragment) {
        LayerDocument image = CurrentDocument.getInstance().getImage();
        if (image != null) {
            fragment.document = image;
            fragment.updateImage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newImageReceiver,
                new IntentFilter(CurrentDocument.NEW_IMAGE_ACTION));
        loadDocument(this);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newImageReceiver);
        super.onDestroyView();
    }
}
