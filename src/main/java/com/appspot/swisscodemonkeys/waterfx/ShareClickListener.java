/*
 * Saves the rendered picture to the gallery, then opens the ShareActivity chooser to send it. The
 * send intent carries a subject, a text, and the saved image's Uri as a JPEG stream. The chooser
 * intent wraps it together with the attribution metadata read from the activity's intent and a
 * save-to-gallery item placed first.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import chooser.ChooserPosition;
import chooser.ShareActivity;
import chooser.ShareChooserItem;

import com.appspot.swisscodemonkeys.gallery.data.MetaDataParser;
import com.appspot.swisscodemonkeys.image.ImageHelper;

import scm.res.ShareItems;

final class ShareClickListener implements View.OnClickListener {
    final WaterReflectionActivity activity;

    ShareClickListener(WaterReflectionActivity waterReflectionActivity) {
        activity = waterReflectionActivity;
    }

    public final void onClick(View view) {
        WaterReflectionActivity reflectionActivity = activity;
        // The flag is set before the save is attempted, so the next onResume shows the
        // select-new-image prompt even when no chooser opens.
        reflectionActivity.showNewImageDialog = true;
        try {
            Uri savedImageUri = ImageHelper.saveBitmapToGallery(reflectionActivity,
                    reflectionActivity.paintView.renderBitmap(), "WaterReflection");
            // Without a Uri there is nothing to attach, so an error toast is shown and the click
            // ends here.
            if (savedImageUri == null) {
                Toast.makeText(reflectionActivity, R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SEND with type image/jpeg lets apps that accept JPEG images receive the
            // share.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "cool image for you..");
            String shareText = "Checkout this cool image!\n\n"
                    + "Sent from "
                    + "Android Water Reflection"
                    + " "
                    + "http://app.example/water";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
            shareIntent.setType("image/jpeg");
            String attributionUrl = MetaDataParser.getMetaData(reflectionActivity
                    .getIntent());
            Intent chooserIntent = new Intent(reflectionActivity, ShareActivity.class);
            chooserIntent.putExtra(android.content.Intent.EXTRA_INTENT, shareIntent);
            // The attribution value is passed along even when the metadata lookup returns null.
            chooserIntent.putExtra("attribution_url", attributionUrl);
            ShareChooserItem chooserItem = new ShareChooserItem("save_to_gallery", ShareItems.SAVE_TO_GALLERY, ChooserPosition.FIRST);
            chooserIntent.putExtra("display_items", chooserItem);
            reflectionActivity.startActivity(chooserIntent);
        } catch (Exception e) {
        }
    }
}
