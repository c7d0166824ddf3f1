/*
 * Shows a dialog with one radio button per flag option for a gallery item. FlagSubmitListener
 * reads back the checked button by its index, maps it to a flag type and logs it. The cancel
 * button gets its own listener.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.proto.FlagType;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lets the user flag objectionable content.
 */
public final class FlagDialog extends Dialog {
    /**
     * The array order is the link to the buttons: the radio button at index i is built from entry
     * i, and FlagSubmitListener looks up flagOptions[i] from the checked index.
     */
    static final FlagOption[] flagOptions = new FlagOption[] {
        new FlagOption(R.string.flag_adult, FlagType.FLAG_ADULT),
        new FlagOption(R.string.flag_violence, FlagType.FLAG_VIOLENCE),
        new FlagOption(R.string.flag_hateful, FlagType.FLAG_HATEFUL),
        new FlagOption(R.string.flag_quality, FlagType.FLAG_QUALITY),
        new FlagOption(R.string.flag_license, FlagType.FLAG_LICENSE),
        new FlagOption(R.string.flag_other, FlagType.FLAG_OTHER),
    };

    /**
     * Filled by createFlagButtons in the same order as flagOptions.
     */
    List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private Button submitButton;
    private Button cancelButton;
    private RadioGroup radioGroup;
    final GalleryItem item;

    public FlagDialog(Context context, GalleryItem item) {
        super(context);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.flag_dialog);
        setTitle(R.string.flag_dialog_title);
        setCancelable(true);

        submitButton = (Button)findViewById(R.id.flag_submit);
        cancelButton = (Button)findViewById(R.id.flag_cancel);
        radioGroup = (RadioGroup)findViewById(R.id.flag_options);

        this.item = item;
        createFlagButtons();
        submitButton.setOnClickListener(new FlagSubmitListener(this));
        cancelButton.setOnClickListener(new FlagCancelClickListener(this));
    }

    /**
     * Builds one radio button per option, labelled from its string resource, and adds it to both
     * radioButtons and radioGroup, so radioGroup must already be assigned.
     */
    private void createFlagButtons() {
        for (FlagOption option : flagOptions) {
            RadioButton radio = new RadioButton(getContext());
            radio.setText(getContext().getString(option.labelResId));
            radioButtons.add(radio);
            radioGroup.addView(radio);
        }
    }
}
