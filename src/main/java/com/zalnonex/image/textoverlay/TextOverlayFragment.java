/*
 * Hosts the text overlay editor. A TextOverlayModel holds the text, scale, position and style, and
 * a TextOverlayRenderer draws it over the loaded bitmap through a TextOverlayView. Listeners wire
 * up the input field and the buttons. Typeface and colour picks come back as local broadcasts,
 * which are received only between onResume and onPause, and each one ends in a redraw. The model
 * survives recreation through a Bundle, with the style packed into TextFormat bytes that
 * onCreateView unpacks before it builds the renderer.
 */
package com.zalnonex.image.textoverlay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorpicker.ColorPickerDialogFragment;

import com.appspot.swisscodemonkeys.R;
import com.zalnonex.image.BaseBitmapFragment;
import com.zalnonex.image.options.Alignment;
import com.zalnonex.image.options.FontFamily;
import com.zalnonex.image.options.FontKey;
import com.zalnonex.image.options.TextFormat;
import com.zalnonex.image.options.TextFormatBuilder;

public class TextOverlayFragment extends BaseBitmapFragment {
    /**
     * One receiver object, so the instance registered in onResume is the same one removed in
     * onPause.
     */
    private final BroadcastReceiver overlayReceiver = new PickerResultReceiver(this);
    TextOverlayRenderer overlayController;
    TextOverlayModel textModel = new TextOverlayModel();
    EditText textInput;

    public TextOverlayFragment() {
        // Starts with typeface id 0, which typefaceForId maps to Typeface.SANS_SERIF.
        this.textModel.setTypeface(TypefaceDialog.typefaceForId(0));
    }

    static void handleTypefaceChange(TextOverlayFragment fragment, Intent intent) {
        // A missing TypefaceId extra reads as 0, which gives sans-serif.
        int typefaceId = intent.getIntExtra("TypefaceId", 0);
        fragment.textModel.setTypeface(TypefaceDialog.typefaceForId(typefaceId));
        fragment.overlayController.render(false);
    }

    static void handleColorChange(TextOverlayFragment fragment, Intent intent) {
        // A missing Color extra reads as 0, which is fully transparent.
        int color = intent.getIntExtra("Color", 0);
        String colorName = intent.getStringExtra("ColorName");
        // Any other ColorName changes nothing, but the overlay is still redrawn.
        if (TextUtils.equals(colorName, "Fill")) {
            fragment.textModel.setFillColor(color);
        } else if (TextUtils.equals(colorName, "Border")) {
            fragment.textModel.setStrokeColor(color);
        }
        fragment.overlayController.render(false);
    }

    @Override
    protected final void onBitmapLoaded() {
        // Depends on the overlayController built in onCreateView. The model takes the bitmap's
        // pixel size before the renderer gets the bitmap and draws with render(true).
        Bitmap bitmap = this.bitmap;
        this.textModel.setViewSize(bitmap.getWidth(), bitmap.getHeight(), false);
        this.overlayController.backgroundBitmap = bitmap;
        this.overlayController.render(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_overlay, parent, false);
        TextOverlayView overlayView = (TextOverlayView) view.findViewById(R.id.text_overlay_view);
        if (savedInstanceState != null) {
            // Missing keys read as null for the text and 0 for the scale and position.
            TextOverlayModel textModel = this.textModel;
            textModel.text = savedInstanceState.getString("TextOverlayText");
            textModel.textScale = savedInstanceState.getFloat("TextOverlayTextSize");
            textModel.setPosition(savedInstanceState.getFloat("TextOverlayPositionX"), savedInstanceState.getFloat("TextOverlayPositionY"));
            try {
                // Any parse or merge failure lands in the catch below. The text, scale and
                // position, plus any style field set before the failure, stay as they were set.
                TextFormat parameters = TextFormat.parseFrom(savedInstanceState.getByteArray("TextOverlayParameters"));
                TextStyle style = textModel.style;
                Typeface typeface;
                // The inverse of the typeface mapping in onSaveInstanceState; an unrecognised
                // family falls back to Typeface.DEFAULT.
                switch (parameters.fontFamily) {
                    case DEFAULT:
                        typeface = Typeface.DEFAULT;
                        break;
                    case DEFAULT_BOLD:
                        typeface = Typeface.DEFAULT_BOLD;
                        break;
                    case MONOSPACE:
                        typeface = Typeface.MONOSPACE;
                        break;
                    case SANS_SERIF:
                        typeface = Typeface.SANS_SERIF;
                        break;
                    case SERIF:
                        typeface = Typeface.SERIF;
                        break;
                    case SANS_SERIF_BOLD:
                        typeface = TextStyle.sansSerifBold;
                        break;
                    case SERIF_BOLD:
                        typeface = TextStyle.serifBold;
                        break;
                    default:
                        typeface = Typeface.DEFAULT;
                        break;
                }
                style.typeface = typeface;
                Paint.Align align;
                // Alignment maps back to Paint.Align, with CENTER for anything unrecognised.
                switch (parameters.alignment) {
                    case LEFT:
                        align = Paint.Align.LEFT;
                        break;
                    case RIGHT:
                        align = Paint.Align.RIGHT;
                        break;
                    case CENTER:
                        align = Paint.Align.CENTER;
                        break;
                    default:
                        align = Paint.Align.CENTER;
                        break;
                }
                style.align = align;
                // Copies the saved format into the live builder, including the font key and bits
                // that the check below reads.
                style.parameters.clear().mergeFrom(parameters);
                // Bit 0x20 marks a custom font, which is loaded in the background.
                if ((style.parameters.bitField0 & 0x20) == 32) {
                    FontKey fontKey = style.parameters.fontKey;
                    TypefaceCache instance = TypefaceCache.getInstance();
                    // The callback sets the font when it arrives, so the default typeface chosen
                    // above shows until then.
                    instance.loadTypeface(fontKey, new TextStyleTypefaceCallback(style, fontKey));
                }
            } catch (Exception e) {
                // Unreadable saved parameters: keep the default style.
            }
        }
        // Built after the restore so that the renderer starts from the restored model.
        this.overlayController = new TextOverlayRenderer(this.textModel, overlayView);
        overlayView.setViewHandler(new TextOverlayTouchHandler(this));
        this.textInput = (EditText) view.findViewById(R.id.text_overlay_input);
        this.textInput.addTextChangedListener(new TextChangeWatcher(this));
        // Saving is turned off for the field, so its text comes only from the model. The watcher
        // is attached first, so it also sees the setText below.
        this.textInput.setSaveEnabled(false);
        this.textInput.setText(this.textModel.text);
        view.findViewById(R.id.clear_text_button).setOnClickListener(new ClearTextClickListener(this));
        view.findViewById(R.id.typeface_button).setOnClickListener(new TypefaceClickListener(this));
        view.findViewById(R.id.fill_color_button).setOnClickListener(new FillColorClickListener(this));
        view.findViewById(R.id.border_color_button).setOnClickListener(new BorderColorClickListener(this));
        view.findViewById(R.id.apply_text_button).setOnClickListener(new ApplyTextClickListener(this));
        return view;
    }

    @Override
    public void onPause() {
        // Unregistered before the base pause, so picks sent while the fragment is paused are not
        // delivered here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.overlayReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TypefaceDialog.ACTION_NEW_TYPEFACE);
        filter.addAction(ColorPickerDialogFragment.ACTION_COLOR_PICKED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.overlayReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the text, scale and position as plain entries, and the style as a TextFormat
        // built from its parameters with alignment and font family overwritten.
        super.onSaveInstanceState(outState);
        TextOverlayModel textModel = this.textModel;
        outState.putString("TextOverlayText", textModel.text);
        outState.putFloat("TextOverlayTextSize", textModel.textScale);
        outState.putFloat("TextOverlayPositionX", textModel.position.x);
        outState.putFloat("TextOverlayPositionY", textModel.position.y);
        Alignment alignment;
        TextStyle textStyle = textModel.style;
        TextFormatBuilder cloneBuilder = textStyle.parameters.cloneBuilder();
        switch (textStyle.align) {
            case LEFT:
                alignment = Alignment.LEFT;
                break;
            case RIGHT:
                alignment = Alignment.RIGHT;
                break;
            case CENTER:
                alignment = Alignment.CENTER;
                break;
            default:
                alignment = Alignment.CENTER;
                break;
        }
        cloneBuilder.setAlignment(alignment);
        FontFamily fontFamily;
        Typeface typeface = textStyle.typeface;
        // The typeface is matched with equals against the built-in ones, and anything else, such
        // as a downloaded font, saves as DEFAULT. The font key left in the parameters lets
        // onCreateView load that font again.
        if (typeface.equals(Typeface.DEFAULT)) {
            fontFamily = FontFamily.DEFAULT;
        } else if (typeface.equals(Typeface.DEFAULT_BOLD)) {
            fontFamily = FontFamily.DEFAULT_BOLD;
        } else if (typeface.equals(Typeface.MONOSPACE)) {
            fontFamily = FontFamily.MONOSPACE;
        } else if (typeface.equals(Typeface.SANS_SERIF)) {
            fontFamily = FontFamily.SANS_SERIF;
        } else if (typeface.equals(Typeface.SERIF)) {
            fontFamily = FontFamily.SERIF;
        } else if (typeface.equals(TextStyle.sansSerifBold)) {
            fontFamily = FontFamily.SANS_SERIF_BOLD;
        } else if (typeface.equals(TextStyle.serifBold)) {
            fontFamily = FontFamily.SERIF_BOLD;
        } else {
            fontFamily = FontFamily.DEFAULT;
        }
        cloneBuilder.setFontFamily(fontFamily);
        outState.putByteArray("TextOverlayParameters", cloneBuilder.build().toByteArray());
    }
}
