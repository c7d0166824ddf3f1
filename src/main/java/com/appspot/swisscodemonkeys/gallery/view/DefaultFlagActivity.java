/*
 * Shows one gallery item for the user to accept or reject, with its image, a one-line attribution,
 * and info, select and cancel buttons. onCreate builds a PhotoViewerController over this activity,
 * wires the buttons to listeners that read controller state when clicked, and passes the item's
 * title, source label and URL to showAttribution. It then starts a background BitmapLoadTask that
 * decodes the image from the controller's URI and reports to a PhotoLoadCallback. The controller
 * has to exist before any of these steps read its fields.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cmn.SCMAppCompatActivity;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.controller.PhotoLoadCallback;
import com.appspot.swisscodemonkeys.gallery.controller.PhotoViewerController;
import com.appspot.swisscodemonkeys.gallery.data.StringUtils;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.image.BitmapDecoder;
import com.appspot.swisscodemonkeys.image.BitmapLoadTask;
import com.appspot.swisscodemonkeys.image.BitmapSource;
import com.appspot.swisscodemonkeys.image.FitSampleSizeCalculator;
import com.appspot.swisscodemonkeys.image.StreamBitmapSource;
import com.appspot.swisscodemonkeys.image.UriStreamSource;
import com.google.protobuf.ByteString;

import scm.ui.LinkTextView;

public class DefaultFlagActivity extends SCMAppCompatActivity implements FlagView {
    /**
     * Created in onCreate; the button listeners read it at click time.
     */
    PhotoViewerController controller;
    
    private ImageView imageView;
    private View infoButton;
    private LinkTextView linkText;
    private View selectButton;
    private View cancelButton;
    
    @Override
    public final void showImage(final Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }
    
    @Override
    public final void showAttribution(final String title, final String sourceName, final String url) {
        final boolean notBlank = !StringUtils.isBlank(sourceName);
        final boolean notBlank2 = !StringUtils.isBlank(url);
        Spanned fromHtml;
        // The attribution part depends on the URL and source name. With a URL it is a link whose
        // text is the source name, or "view" when that is blank. Without a URL it is the plain
        // source name, or nothing when that is blank too.
        if (!notBlank2) {
            if (notBlank) {
                fromHtml = new SpannedString(sourceName);
            }
            else {
                fromHtml = null;
            }
        }
        else {
            // Both the URL and the link text are HTML-escaped before Html.fromHtml parses the
            // markup, so quotes or angle brackets in them stay literal text.
            fromHtml = Html.fromHtml("<a href='" + TextUtils.htmlEncode(url) + "'>" + TextUtils.htmlEncode(notBlank ? sourceName : "view") + "</a>");
        }
        
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A title counts only if it is non-blank after trimming; e.g. a trimmed 25-character title
        // shows as its first 20 characters plus "...", while one of 20 characters or fewer is
        // shown whole.
        if (title != null && title.trim().length() > 0) {
            final String trim = title.trim();
            String shortened;
            if (trim.length() > 20) {
                shortened = trim.substring(0, 20) + "...";
            }
            else {
                shortened = trim;
            }
            spannableStringBuilder.append(shortened);
            // The " - " separator appears only when an attribution part follows the title.
            if (fromHtml != null) {
                spannableStringBuilder.append(" - ");
            }
        }
        if (fromHtml != null) {
            spannableStringBuilder.append(fromHtml);
        }
        
        // The view is made visible even when both parts are empty, in which case it shows empty
        // text.
        linkText.setVisibility(View.VISIBLE);
        linkText.setText(spannableStringBuilder);
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.flag_activity);
        this.infoButton = this.findViewById(R.id.info_button);
        this.linkText = (LinkTextView)this.findViewById(R.id.link_text);
        this.imageView = (ImageView)this.findViewById(R.id.image);
        this.selectButton = this.findViewById(R.id.select_button);
        this.cancelButton = this.findViewById(R.id.cancel_button);
        // Created after every view lookup and before the code below reads its viewer, item, URI
        // and image loader.
        this.controller = new PhotoViewerController(this, this);
        this.infoButton.setOnClickListener(new InfoClickListener(this));
        this.selectButton.setOnClickListener(new SelectClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        final FlagView viewer = controller.viewer;
        final GalleryItem item = controller.item;
        // String fields may still hold raw bytes; decode them and cache the string when it is valid UTF-8.
        final Object titleRef = item.title;
        String title;
        if (titleRef instanceof String) {
            title = (String) titleRef;
        }
        else {
            final ByteString bytes = (ByteString) titleRef;
            title = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                item.title = title;
            }
        }
        
        final Object sourceNameRef = item.sourceLabel;
        String sourceName;
        if (sourceNameRef instanceof String) {
            sourceName = (String) sourceNameRef;
        }
        else {
            final ByteString bytes = (ByteString) sourceNameRef;
            sourceName = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                item.sourceLabel = sourceName;
            }
        }
        viewer.showAttribution(title, sourceName, this.controller.item.getUrl());
        
        final BitmapDecoder imageLoader = controller.imageLoader;
        final UriStreamSource streamSource = new UriStreamSource(controller.activity, controller.uri);
        final PhotoLoadCallback photoLoadCallback = new PhotoLoadCallback(controller);
        // Decode options and the sample-size calculator are created only when the controller's
        // BitmapDecoder lacks them, so existing ones are reused.
        if (imageLoader.options == null) {
            imageLoader.options = BitmapDecoder.createDecodeOptions();
        }
        if (imageLoader.sampler == null) {
            imageLoader.sampler = new FitSampleSizeCalculator();
        }
        // The maximum width and height are copied from the decoder's bounds before the task is
        // started.
        imageLoader.maxWidth = imageLoader.boundsWidth;
        imageLoader.maxHeight = imageLoader.boundsHeight;
        final StreamBitmapSource streamBitmapSource = new StreamBitmapSource(imageLoader.options, streamSource);
        // The decode runs in the background, and PhotoLoadCallback, built over the controller,
        // receives the result.
        new BitmapLoadTask(imageLoader, photoLoadCallback).execute(new BitmapSource[] { streamBitmapSource });
    }
}
