/*
 * A fragment for adding and editing text layers on the shared document. Typing goes through
 * TextChangeWatcher, which creates or updates the edited layer. Selecting in the view goes through
 * LayerSelectionHandler, which loads or clears the edited layer. The buttons delete the layer,
 * finish editing, or open the typeface and color dialogs. The dialogs' results arrive as local
 * broadcasts, which are handled while the fragment is resumed and applied through applyTypeface
 * and applyColor. textLayer, position and the two default colors are the state all these helpers
 * share.
 */
package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorpicker.ColorPickerDialogFragment;

import com.appspot.swisscodemonkeys.R;
import com.zalnonex.image.textoverlay.TypefaceDialog;

/**
 * Fragment for text editing
 */
public class TextLayerEditFragment extends BaseImageFragment {

    /**
     * The text layer we're editing
     */
    TextLayer textLayer;

    /**
     * Insertion position of new text layer
     */
    PointF position = new PointF();

    /**
     * Set in onCreateView; the static helpers require it.
     */
    EditText editText;

    /**
     * Kept so setTextSilently can detach and reattach this exact watcher.
     */
    TextWatcher textWatcher;

    /**
     * Border color given to the next new layer; applyColor and LayerSelectionHandler update it.
     */
    int borderColor = Color.BLACK;

    int fillColor = Color.WHITE;

    /**
     * Applies the typeface chosen in the typeface dialog to the edited layer
     */
    static void applyTypeface(TextLayerEditFragment fragment, Intent intent) {
        // A missing extra falls back to typeface id 0.
        int typefaceId = intent.getIntExtra("TypefaceId", 0);
        // With no layer being edited, the chosen typeface is discarded.
        if (fragment.textLayer != null) {
            fragment.textLayer.overlay.setTypeface(TypefaceDialog.typefaceForId(typefaceId));
            fragment.textLayer.renderer.render(false);
            fragment.imageView.invalidate();
        }
    }

    /**
     * Sets the edit text without notifying the text watcher
     */
    static void setTextSilently(TextLayerEditFragment fragment, String text) {
        // Detaching the watcher first keeps TextChangeWatcher from creating or editing a layer for
        // this programmatic change.
        fragment.editText.removeTextChangedListener(fragment.textWatcher);
        fragment.editText.setText(text);
        fragment.editText.addTextChangedListener(fragment.textWatcher);
    }

    /**
     * Applies the color chosen in the color picker to the edited layer
     */
    static void applyColor(TextLayerEditFragment fragment, Intent intent) {
        // Which color was picked comes from the ColorName extra, matching the tags the two color
        // buttons pass.
        int color = intent.getIntExtra("Color", 0);
        String colorName = intent.getStringExtra("ColorName");
        // Without an edited layer, nothing is changed, including the default colors.
        if (fragment.textLayer != null) {
            if (TextUtils.equals(colorName, "Fill")) {
                fragment.fillColor = color;
                fragment.textLayer.overlay.setFillColor(color);
            } else if (TextUtils.equals(colorName, "Border")) {
                fragment.borderColor = color;
                fragment.textLayer.overlay.setStrokeColor(color);
            }
            // A name that matches neither tag still re-renders the layer, with its colors
            // unchanged.
            fragment.textLayer.renderer.render(false);
            fragment.imageView.invalidate();
        }
    }

    @Override
    protected final void updateImage() {
        // New text layers are inserted at the document's center; for 800 by 600 that is (400,
        // 300).
        position.set(document.width / 2, document.height / 2);
        imageView.setImage(document);
    }

    public final void resetSelection() {
        // The position is reset only when a layer was being edited.
        if (textLayer != null) {
            position.set(document.width / 2, document.height / 2);
        }
        // A selection change notifies LayerSelectionHandler, which clears textLayer and the edit
        // text, so the next typing starts a new layer.
        imageView.setSelectedLayer(null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.text_layer_edit, container, false);

        imageView = (LayerImageView)rootView.findViewById(R.id.layer_image_view);
        imageView.setSelectionListener(new LayerSelectionHandler(this));

        editText = (EditText)rootView.findViewById(R.id.text_input);
        textWatcher = new TextChangeWatcher(this);
        // The EditText does not restore its own state; the text is saved under BUNDLE_TEXT and
        // restored below.
        editText.setSaveEnabled(false);

        String currentOverlayText = savedInstanceState != null ? savedInstanceState.getString(BUNDLE_TEXT) : "";
        // Set before the watcher is attached, so restoring the text creates no layer.
        editText.setText(currentOverlayText);
        editText.addTextChangedListener(textWatcher);

        rootView.findViewById(R.id.delete_button).setOnClickListener(new DeleteClickListener(this));

        rootView.findViewById(R.id.typeface_button).setOnClickListener(new TypefaceClickListener(this));

        rootView.findViewById(R.id.fill_color_button).setOnClickListener(new FillColorClickListener(this));

        rootView.findViewById(R.id.border_color_button).setOnClickListener(new BorderColorClickListener(this));

        rootView.findViewById(R.id.done_button).setOnClickListener(new DoneClickListener(this));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is recreated.
        outState.putString(BUNDLE_TEXT, editText.getText().toString());
    }

    @Override
    public void onPause() {
        // The receiver is registered only between onResume and onPause, so dialog results arriving
        // outside that window are not applied.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(intentReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TypefaceDialog.ACTION_NEW_TYPEFACE);
        intentFilter.addAction(ColorPickerDialogFragment.ACTION_COLOR_PICKED);
        // Listens for the two actions whose results applyTypeface and applyColor apply.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(intentReceiver, intentFilter);
    }

    /**
     * Bundle key for the edit text's contents.
     */
    private final static String BUNDLE_TEXT = "TextOverlayText";

    /**
     * Listens for typeface and color changes and applies them to the layers
     */
    private final BroadcastReceiver intentReceiver = new TextLayerBroadcastReceiver(this);
}
