package com.appspot.swisscodemonkeys.gallery.view;

import android.widget.ImageView;

/**
 * The views of a grid cell, kept as the cell's tag.
 */
final class ThumbnailHolder {
    ImageView thumbnail;
}
